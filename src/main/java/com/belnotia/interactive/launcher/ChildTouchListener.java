/*
 * Gives the launcher child's buttons pressed and released looks by swapping the background of one
 * shared view. Select, voice, help and the arrows take a theme bitmap from
 * LauncherShare.bitmapLoader using a fixed index and LauncherShare.settings.themeIndex. The seven
 * upper page buttons take images from launcherChild.layoutSlots, four slots per page, chosen by
 * whether the button's page equals launcherChild.currentPage. Every path returns false, so the
 * touch is not consumed and ChildClickListener still receives the click.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ChildTouchListener implements View.OnTouchListener {
	final LauncherChild launcherChild;
    /**
     * The single view whose background every branch replaces. The touched view is used only for
     * its id.
     */
    private final View backgroundView;
    ChildTouchListener(LauncherChild child, View view)
    {
    	launcherChild = child;
        backgroundView = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event)
    {
        int i;
        i = touchedView.getId();
        
        // Only ACTION_DOWN and ACTION_UP change anything. Moves, cancels and all other actions
        // fall to default and return false.
        switch(event.getAction())
        {
        default:
            return false;

        // Press look: each branch wraps the chosen bitmap in a new BitmapDrawable and sets it on
        // backgroundView.
        case MotionEvent.ACTION_DOWN:
            if(i == R.id.mSelect)
            {
                View view = backgroundView;
                // Select's pressed image comes from its own fixed theme index, and its release
                // image from a different one.
                Bitmap bitmap = LauncherShare.bitmapLoader.getBitmap(0x27, LauncherShare.settings.themeIndex, null);
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                return false;
            }
            if(i == R.id.mVoice)
            {
                // Voice and help change their look only while canShowDialog is set, which is the
                // same flag that lets help open in ChildClickListener. With the flag clear, their
                // background is left as it is.
                if(LauncherShare.canShowDialog)
                {
                    View view1 = backgroundView;
                    Bitmap bitmap1 = LauncherShare.bitmapLoader.getBitmap(0x2c, LauncherShare.settings.themeIndex, null);
                    view1.setBackgroundDrawable(new BitmapDrawable(bitmap1));
                    return false;
                } else
                {
                    return false;
                }
            }
            if(i == R.id.mHelp)
            {
                if(LauncherShare.canShowDialog)
                {
                    View view2 = backgroundView;
                    Bitmap bitmap2 = LauncherShare.bitmapLoader.getBitmap(0x20, LauncherShare.settings.themeIndex, null);
                    view2.setBackgroundDrawable(new BitmapDrawable(bitmap2));
                    return false;
                } else
                {
                    return false;
                }
            }
            // Pressing an upper button writes its page into launcherChild.startPage straight away,
            // before the click arrives. Page p owns layoutSlots 4(p-1) to 4(p-1)+3. A press uses
            // slot 4(p-1)+3 when p is the current page and slot 4(p-1)+1 otherwise, so page 1 uses
            // slot 3 or slot 1.
            if(i == R.id.mBtnUp0)
            {
            	launcherChild.startPage = 1;
                // The test runs after startPage is set, so it checks whether this button's own
                // page is the one already showing.
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view3 = backgroundView;
                    // Press images come from LauncherChild.loadBitmap with the slot value alone.
                    // Release images instead go through bitmapLoader.getBitmap with the theme
                    // index.
                    Bitmap bitmap3 = LauncherChild.loadBitmap(launcherChild.layoutSlots[3]);
                    view3.setBackgroundDrawable(new BitmapDrawable(bitmap3));
                    return false;
                } else
                {
                    View view4 = backgroundView;
                    Bitmap bitmap4 = LauncherChild.loadBitmap(launcherChild.layoutSlots[1]);
                    view4.setBackgroundDrawable(new BitmapDrawable(bitmap4));
                    return false;
                }
            }
            if(i == R.id.mBtnUp1)
            {
            	// Page 2 owns slots 4 to 7 and is pressed with slot 7 when current, otherwise slot
            	// 5.
            	launcherChild.startPage = 2;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view5 = backgroundView;
                    Bitmap bitmap5 = LauncherChild.loadBitmap(launcherChild.layoutSlots[7]);
                    view5.setBackgroundDrawable(new BitmapDrawable(bitmap5));
                    return false;
                } else
                {
                    View view6 = backgroundView;
                    Bitmap bitmap6 = LauncherChild.loadBitmap(launcherChild.layoutSlots[5]);
                    view6.setBackgroundDrawable(new BitmapDrawable(bitmap6));
                    return false;
                }
            }
            if(i == R.id.mBtnUp2)
            {
            	// Page 3 owns slots 8 to 11 and is pressed with slot 11 when current, otherwise
            	// slot 9.
            	launcherChild.startPage = 3;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view7 = backgroundView;
                    Bitmap bitmap7 = LauncherChild.loadBitmap(launcherChild.layoutSlots[11]);
                    view7.setBackgroundDrawable(new BitmapDrawable(bitmap7));
                    return false;
                } else
                {
                    View view8 = backgroundView;
                    Bitmap bitmap8 = LauncherChild.loadBitmap(launcherChild.layoutSlots[9]);
                    view8.setBackgroundDrawable(new BitmapDrawable(bitmap8));
                    return false;
                }
            }
            if(i == R.id.mBtnUp3)
            {
            	// Page 4 owns slots 12 to 15 and is pressed with slot 15 when current, otherwise
            	// slot 13.
            	launcherChild.startPage = 4;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view9 = backgroundView;
                    Bitmap bitmap9 = LauncherChild.loadBitmap(launcherChild.layoutSlots[15]);
                    view9.setBackgroundDrawable(new BitmapDrawable(bitmap9));
                    return false;
                } else
                {
                    View view10 = backgroundView;
                    Bitmap bitmap10 = LauncherChild.loadBitmap(launcherChild.layoutSlots[13]);
                    view10.setBackgroundDrawable(new BitmapDrawable(bitmap10));
                    return false;
                }
            }
            if(i == R.id.mBtnUp4)
            {
            	// Page 5 owns slots 16 to 19 and is pressed with slot 19 when current, otherwise
            	// slot 17.
            	launcherChild.startPage = 5;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view11 = backgroundView;
                    Bitmap bitmap11 = LauncherChild.loadBitmap(launcherChild.layoutSlots[19]);
                    view11.setBackgroundDrawable(new BitmapDrawable(bitmap11));
                    return false;
                } else
                {
                    View view12 = backgroundView;
                    Bitmap bitmap12 = LauncherChild.loadBitmap(launcherChild.layoutSlots[17]);
                    view12.setBackgroundDrawable(new BitmapDrawable(bitmap12));
                    return false;
                }
            }
            if(i == R.id.mBtnUp5)
            {
            	// Page 6 owns slots 20 to 23 and is pressed with slot 23 when current, otherwise
            	// slot 21.
            	launcherChild.startPage = 6;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view13 = backgroundView;
                    Bitmap bitmap13 = LauncherChild.loadBitmap(launcherChild.layoutSlots[23]);
                    view13.setBackgroundDrawable(new BitmapDrawable(bitmap13));
                    return false;
                } else
                {
                    View view14 = backgroundView;
                    Bitmap bitmap14 = LauncherChild.loadBitmap(launcherChild.layoutSlots[21]);
                    view14.setBackgroundDrawable(new BitmapDrawable(bitmap14));
                    return false;
                }
            }
            if(i == R.id.mBtnUp6)
            {
            	// Page 7 owns slots 24 to 27 and is pressed with slot 27 when current, otherwise
            	// slot 25. Slot 27 is the highest index read, so layoutSlots must hold at least 28
            	// entries.
            	launcherChild.startPage = 7;
                if(launcherChild.startPage == launcherChild.currentPage)
                {
                    View view15 = backgroundView;
                    Bitmap bitmap15 = LauncherChild.loadBitmap(launcherChild.layoutSlots[27]);
                    view15.setBackgroundDrawable(new BitmapDrawable(bitmap15));
                    return false;
                } else
                {
                    View view16 = backgroundView;
                    Bitmap bitmap16 = LauncherChild.loadBitmap(launcherChild.layoutSlots[25]);
                    view16.setBackgroundDrawable(new BitmapDrawable(bitmap16));
                    return false;
                }
            }
            // The arrows only change their look here; stepping between pages happens in
            // ChildClickListener.
            if(i == R.id.mBtnArrowL)
            {
                View view17 = backgroundView;
                Bitmap bitmap17 = LauncherShare.bitmapLoader.getBitmap(0x22, LauncherShare.settings.themeIndex, null);
                view17.setBackgroundDrawable(new BitmapDrawable(bitmap17));
                return false;
            }
            if(i == R.id.mBtnArrowR)
            {
                View view18 = backgroundView;
                Bitmap bitmap18 = LauncherShare.bitmapLoader.getBitmap(0x2a, LauncherShare.settings.themeIndex, null);
                view18.setBackgroundDrawable(new BitmapDrawable(bitmap18));
                return false;
            } else
            {
            	return false;
            }

        // Release look: each button gets its resting image back.
        case MotionEvent.ACTION_UP:
            if(i == R.id.mSelect)
            {
                View view19 = backgroundView;
                Bitmap bitmap19 = LauncherShare.bitmapLoader.getBitmap(0x26, LauncherShare.settings.themeIndex, null);
                view19.setBackgroundDrawable(new BitmapDrawable(bitmap19));
                return false;
            }
            // As on press, voice and help are redrawn only while canShowDialog is set.
            if(i == R.id.mVoice)
            {
                if(LauncherShare.canShowDialog)
                {
                    View view20 = backgroundView;
                    Bitmap bitmap20 = LauncherShare.bitmapLoader.getBitmap(0x2b, LauncherShare.settings.themeIndex, null);
                    view20.setBackgroundDrawable(new BitmapDrawable(bitmap20));
                    return false;
                } else
                {
                    return false;
                }
            }
            if(i == R.id.mHelp)
            {
                if(LauncherShare.canShowDialog)
                {
                    View view21 = backgroundView;
                    Bitmap bitmap21 = LauncherShare.bitmapLoader.getBitmap(0x1f, LauncherShare.settings.themeIndex, null);
                    view21.setBackgroundDrawable(new BitmapDrawable(bitmap21));
                    return false;
                } else
                {
                    return false;
                }
            }
            if(i == R.id.mBtnArrowL)
            {
                View view22 = backgroundView;
                Bitmap bitmap22 = LauncherShare.bitmapLoader.getBitmap(0x21, LauncherShare.settings.themeIndex, null);
                view22.setBackgroundDrawable(new BitmapDrawable(bitmap22));
                return false;
            }
            if(i == R.id.mBtnArrowR)
            {
                View view23 = backgroundView;
                Bitmap bitmap23 = LauncherShare.bitmapLoader.getBitmap(0x29, LauncherShare.settings.themeIndex, null);
                view23.setBackgroundDrawable(new BitmapDrawable(bitmap23));
                return false;
            }
            // The upper buttons test inequality on release, so the not-current case comes first.
            // Page p releases to slot 4(p-1) when it is not current and 4(p-1)+2 when it is. For
            // page 1 that gives slot 0 or slot 2.
            if(i == R.id.mBtnUp0)
            {
            	launcherChild.startPage = 1;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view24 = backgroundView;
                    Bitmap bitmap24 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[0], LauncherShare.settings.themeIndex, null);
                    view24.setBackgroundDrawable(new BitmapDrawable(bitmap24));
                    return false;
                } else
                {
                    View view25 = backgroundView;
                    Bitmap bitmap25 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[2], LauncherShare.settings.themeIndex, null);
                    view25.setBackgroundDrawable(new BitmapDrawable(bitmap25));
                    return false;
                }
            }
            if(i == R.id.mBtnUp1)
            {
            	// Page 2 releases to slot 4 when not current, otherwise slot 6.
            	launcherChild.startPage = 2;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view26 = backgroundView;
                    Bitmap bitmap26 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[4], LauncherShare.settings.themeIndex, null);
                    view26.setBackgroundDrawable(new BitmapDrawable(bitmap26));
                    return false;
                } else
                {
                    View view27 = backgroundView;
                    Bitmap bitmap27 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[6], LauncherShare.settings.themeIndex, null);
                    view27.setBackgroundDrawable(new BitmapDrawable(bitmap27));
                    return false;
                }
            }
            if(i == R.id.mBtnUp2)
            {
            	// Page 3 releases to slot 8 when not current, otherwise slot 10.
            	launcherChild.startPage = 3;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view28 = backgroundView;
                    Bitmap bitmap28 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[8], LauncherShare.settings.themeIndex, null);
                    view28.setBackgroundDrawable(new BitmapDrawable(bitmap28));
                    return false;
                } else
                {
                    View view29 = backgroundView;
                    Bitmap bitmap29 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[10], LauncherShare.settings.themeIndex, null);
                    view29.setBackgroundDrawable(new BitmapDrawable(bitmap29));
                    return false;
                }
            }
            if(i == R.id.mBtnUp3)
            {
            	// Page 4 releases to slot 12 when not current, otherwise slot 14.
            	launcherChild.startPage = 4;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view30 = backgroundView;
                    Bitmap bitmap30 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[12], LauncherShare.settings.themeIndex, null);
                    view30.setBackgroundDrawable(new BitmapDrawable(bitmap30));
                    return false;
                } else
                {
                    View view31 = backgroundView;
                    Bitmap bitmap31 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[14], LauncherShare.settings.themeIndex, null);
                    view31.setBackgroundDrawable(new BitmapDrawable(bitmap31));
                    return false;
                }
            }
            if(i == R.id.mBtnUp4)
            {
            	// Page 5 releases to slot 16 when not current, otherwise slot 18.
            	launcherChild.startPage = 5;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view32 = backgroundView;
                    Bitmap bitmap32 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[16], LauncherShare.settings.themeIndex, null);
                    view32.setBackgroundDrawable(new BitmapDrawable(bitmap32));
                    return false;
                } else
                {
                    View view33 = backgroundView;
                    Bitmap bitmap33 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[18], LauncherShare.settings.themeIndex, null);
                    view33.setBackgroundDrawable(new BitmapDrawable(bitmap33));
                    return false;
                }
            }
            if(i == R.id.mBtnUp5)
            {
            	// Page 6 releases to slot 20 when not current, otherwise slot 22.
            	launcherChild.startPage = 6;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view34 = backgroundView;
                    Bitmap bitmap34 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[20], LauncherShare.settings.themeIndex, null);
                    view34.setBackgroundDrawable(new BitmapDrawable(bitmap34));
                    return false;
                } else
                {
                    View view35 = backgroundView;
                    Bitmap bitmap35 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[22], LauncherShare.settings.themeIndex, null);
                    view35.setBackgroundDrawable(new BitmapDrawable(bitmap35));
                    return false;
                }
            }
            if(i == R.id.mBtnUp6)
            {
            	// Page 7 releases to slot 24 when not current, otherwise slot 26.
            	launcherChild.startPage = 7;
                if(launcherChild.startPage != launcherChild.currentPage)
                {
                    View view36 = backgroundView;
                    Bitmap bitmap36 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[24], LauncherShare.settings.themeIndex, null);
                    view36.setBackgroundDrawable(new BitmapDrawable(bitmap36));
                    return false;
                } else
                {
                    View view37 = backgroundView;
                    Bitmap bitmap37 = LauncherShare.bitmapLoader.getBitmap(launcherChild.layoutSlots[26], LauncherShare.settings.themeIndex, null);
                    view37.setBackgroundDrawable(new BitmapDrawable(bitmap37));
                    return false;
                }
            } else
            {
            	return false;
            }
        }
    }
}
