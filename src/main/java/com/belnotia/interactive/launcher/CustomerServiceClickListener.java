/*
 * Handles the buttons of the CustomerService screen: back to ManageAccount, FAQ, contact and
 * suggestion pages opened in the stock browser, and the Credits screen. Each web link carries a
 * langue query value taken from the default locale, except the contact link, which derives it from
 * the build display string.
 */
package com.belnotia.interactive.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.util.Locale;

final class CustomerServiceClickListener
  implements View.OnClickListener
{
  final CustomerService service;

  CustomerServiceClickListener(CustomerService service)
  {
    this.service = service;
  }

  @Override
  public final void onClick(View view)
  {
    int id = view.getId();
    // Locale.toString() gives language and country, e.g. "en_GB", and is the value used for every
    // web link except contact.
    String language = Locale.getDefault().toString();
    if (id == R.id.mReback)
    {
      Intent intent = new Intent(this.service, ManageAccount.class);
      this.service.startActivity(intent);
      // Finishing this screen keeps it off the back stack; the fade must be set right after
      // startActivity and finish to apply to this switch.
      this.service.finish();
      this.service.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    else if (id == R.id.mBtnVisitWeb)
    {
      Intent intent = new Intent();
      // The explicit component sends the link only to the stock browser activity, with no app
      // chooser.
      intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(Uri.parse("http://www.vendor-site.example/redirect.php?langue=" + language + "&url=faq"));
      this.service.startActivity(intent);
    }
    else if (id == R.id.mBtnContact)
    {
      // Pick the contact page language from the firmware build name
      String display = Build.DISPLAY;
      // The first code found wins in this order, e.g. a display string holding both "US" and "DE"
      // gives "en_US"; matches are plain substrings anywhere in the string, and when none matches
      // the locale string is kept.
      if (display.indexOf("NL") != -1)
        language = "nl";
      else if (display.indexOf("US") != -1)
        language = "en_US";
      else if (display.indexOf("UK") != -1)
        language = "en_GB";
      else if (display.indexOf("FR") != -1)
        language = "fr";
      else if (display.indexOf("NL") != -1)
        language = "nl";
      else if (display.indexOf("SV") != -1)
        language = "sv";
      else if (display.indexOf("FI") != -1)
        language = "fi";
      else if (display.indexOf("NB") != -1)
        language = "nb";
      else if (display.indexOf("ES") != -1)
        language = "es";
      else if (display.indexOf("DA") != -1)
        language = "da";
      else if (display.indexOf("CH") != -1)
        language = "ch";
      else if (display.indexOf("DE") != -1)
        language = "de";
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(Uri.parse("http://www.vendor-site.example/redirect.php?langue=" + language + "&url=contact"));
      this.service.startActivity(intent);
    }
    else if (id == R.id.mBtnSugFea)
    {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(Uri.parse("http://www.vendor-site.example/redirect.php?langue=" + language + "&url=suggest"));
      this.service.startActivity(intent);
    }
    else if (id == R.id.mBtnCredits)
    {
      // Credits opens on top without finishing this screen, so going back returns here.
      Intent intent = new Intent(this.service, Credits.class);
      this.service.startActivity(intent);
    }
  }
}
