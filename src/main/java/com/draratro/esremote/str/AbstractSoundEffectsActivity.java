package com.draratro.esremote.str;

/**
 * Base activity for the sound-effects screens.
 */
public abstract class AbstractSoundEffectsActivity extends AbstractContentsActivity {
}
