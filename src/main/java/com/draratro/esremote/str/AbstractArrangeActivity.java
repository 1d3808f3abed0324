package com.draratro.esremote.str;

/**
 * Base activity for the lighting screen.
 */
public abstract class AbstractArrangeActivity extends AbstractContentsActivity {
}
