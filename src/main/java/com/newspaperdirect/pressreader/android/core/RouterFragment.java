package com.newspaperdirect.pressreader.android.core;

import fragments.BaseFragment;

/** A fragment that screens are routed from. */
public class RouterFragment extends BaseFragment {
}
