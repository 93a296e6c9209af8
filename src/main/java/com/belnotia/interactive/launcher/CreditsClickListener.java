/*
 * Handles clicks on the Credits screen: only the view with id mReback reacts, replacing Credits
 * with CustomerService under a fade, and clicks on any other view are ignored.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class CreditsClickListener implements android.view.View.OnClickListener
{
	final Credits credits;
	
	CreditsClickListener(Credits a)
	{
		credits = a;
	}
	

	@Override
	public final void onClick(View view)
	{
		final int id = view.getId();
		 if (id == R.id.mReback)
         {
			 final Intent i = new Intent(credits, CustomerService.class);
             credits.startActivity(i);
             credits.finish();
             credits.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
         }
	}
}
