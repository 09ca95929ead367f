/*
 * Checks the default page-schema parsers for this module's links. Each link is jumped from an app
 * page, and the started intent is read from that page's shadow. The phoneBinde link branches on
 * the phone_status pref: 0 starts the bind page and 1 starts the change page for a result. The
 * test therefore sets that pref before each jump.
 */
package com.evmeto.module.user.p.login.scheme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evmeto.module.user.UserTestEnv;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.module.user.p.login.changemobile.ChangeMobileActivity;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.identitycardbind.activity.IdentityCardActivity;
import com.evmeto.module.user.p.login.mobilebind.MobileBindActivity;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.pageschema.PageSchemaSdk;
import com.evmeto.sdk.user.UserInfoManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeParsersTest {

    @Test
    public void idCardAuthAndPhoneBindeLinksOpenTheirPages() throws Exception {
        // start is called only for the environment it sets up; the server is stopped at once
        // because no link here calls it.
        UserTestEnv.start().stop();
        // Registering the parsers comes before any jump, so the links have handlers to match.
        PageSchemaSdk.registerDefaultParsers();
        // a page of the app is on top; the links start from it
        CountryChooseActivity top = Robolectric.buildActivity(CountryChooseActivity.class).setup().get();

        // The back-up url is empty, so the page can only come from the registered parser.
        PageSchemaJumper.Builder.create("trendybox://idCardAuth", "").build().jump(top);
        assertEquals(IdentityCardActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

        // a signed-in user without a phone binds one, with the link's dot passed on
        UserInfoManger.getInstance().setNickname("scheme_user");
        UserInfoManger.getInstance().putStringPref("phone_status", "0");
        PageSchemaJumper.Builder.create("trendybox://phoneBinde?dot=from_link", "").build().jump(top);
        // getNextStartedActivity takes the intent off the queue, so each check sees only the
        // launch from its own jump.
        Intent bind = shadowOf(top).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), bind.getComponent().getClassName());
        // The dot value from the query reaches the bind intent unchanged under KEY_DOT_STR.
        assertEquals("from_link", bind.getStringExtra(MobileBindActivity.KEY_DOT_STR));

        // with a phone already bound, the same link changes it
        UserInfoManger.getInstance().putStringPref("phone_status", "1");
        UserInfoManger.getInstance().putStringPref("mobile_phone", "138****0051");
        PageSchemaJumper.Builder.create("trendybox://phoneBinde", "").build().jump(top);
        // The change page is started for a result, so it is read from the for-result queue rather
        // than the plain one.
        Intent change = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals(ChangeMobileActivity.class.getName(), change.getComponent().getClassName());
        // The masked number stored in mobile_phone is passed on as it is, under KEY_MOBILE.
        assertEquals("138****0051", change.getStringExtra(ChangeMobileActivity.KEY_MOBILE));
        UserInfoUtils.clearUserInfo();
    }
}
