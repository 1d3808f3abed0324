package com.draratro.esremote.str;

/**
 * Base activity for the settings screens.
 */
public abstract class AbstractSettingActivity extends AbstractContentsActivity {
}
