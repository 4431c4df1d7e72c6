package com.dravaza.shop.wallet;

import com.dravaza.shop.app.MarriageApplication;
import com.dravaza.shop.me.MeTestBase;

import org.robolectric.annotation.Config;

@Config(application = MarriageApplication.class)
public abstract class WalletTestBase extends MeTestBase {
}
