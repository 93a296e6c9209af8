/*
 * Walks the account menu to the customer-service screen. Its buttons open web pages in the
 * browser, and one opens the credits screen. Each hop reads the intent the last screen started and
 * builds the next activity from it, so the screens are checked in the order a user meets them. The
 * page's language comes from the default locale, except the contact page, which takes it from
 * Build.DISPLAY when that name carries one.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Account menu -> customer service (web pages in the browser) -> credits and back. */
@RunWith(AppTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /** Opens the customer-service screen the way the account menu's button does. */
    private static CustomerService openCustomerService() {
        // setup() runs the whole create-start-resume cycle, so the button's listener is ready to
        // click.
        ManageAccount account = Robolectric.buildActivity(ManageAccount.class).setup().get();
        account.findViewById(R.id.mBtnService).performClick();
        // Builds CustomerService from the intent the menu started, so any extras the menu set
        // reach it.
        return Robolectric.buildActivity(CustomerService.class, next(account, CustomerService.class)).setup().get();
    }

    /**
     * Pops the next started intent and fails unless it targets the expected class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the URL of the page a button opens, after checking that it goes to the browser
     * package with ACTION_VIEW.
     */
    private static String clickForPage(CustomerService service, int buttonId) {
        service.findViewById(buttonId).performClick();
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.android.browser", intent.getComponent().getPackageName());
        return intent.getDataString();
    }

    @Test
    public void customerServiceOpensTheWebPagesAndTheCredits() {
        CustomerService service = openCustomerService();
        assertEquals(StringTable.getString(244), ((TextView) service.findViewById(R.id.mTVCustomerSer)).getText().toString());
        assertEquals(StringTable.getString(259), ((Button) service.findViewById(R.id.mBtnVisitWeb)).getText().toString());

        // The expected langue value is the default locale's text, such as "en_US".
        String lang = java.util.Locale.getDefault().toString();
        assertEquals("http://www.vendor-site.example/redirect.php?langue=" + lang + "&url=faq",
                clickForPage(service, R.id.mBtnVisitWeb));
        assertTrue(clickForPage(service, R.id.mBtnSugFea).endsWith("langue=" + lang + "&url=suggest"));

        service.findViewById(R.id.mBtnCredits).performClick();
        Credits credits = Robolectric.buildActivity(Credits.class, next(service, Credits.class)).setup().get();
        String text = ((TextView) credits.findViewById(R.id.mTvCredits)).getText().toString();
        // The credits are three strings joined by blank lines.
        assertEquals(StringTable.getString(261) + "\n\n" + StringTable.getString(263) + "\n\n" + StringTable.getString(264), text);

        // Back from the credits starts CustomerService again and finishes the credits screen.
        credits.findViewById(R.id.mReback).performClick();
        next(credits, CustomerService.class);
        assertTrue(credits.isFinishing());
        service.findViewById(R.id.mReback).performClick();
        next(service, ManageAccount.class);
    }

    /** The contact page's language comes from the firmware build name, not from the locale. */
    @Test
    public void contactPageLanguageFollowsTheFirmwareName() {
        CustomerService service = openCustomerService();
        // A build name with "FR" between underscores makes the contact page use "fr".
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "TAB7_FR_1.2");
        assertTrue(clickForPage(service, R.id.mBtnContact).endsWith("langue=fr&url=contact"));
        // A build name without such a part falls back to the default locale.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "build-42");
        assertTrue(clickForPage(service, R.id.mBtnContact).endsWith(
                "langue=" + java.util.Locale.getDefault() + "&url=contact"));
    }
}
