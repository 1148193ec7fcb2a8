/*
 * Shows a swipeable onboarding guide as a ViewPager whose pages are built in code from parallel
 * arrays of images, titles and HTML-formatted descriptions. onCreate attaches the adapter and
 * hides the exit button on the first page, showing it once the user moves to any later page. The
 * adapter builds each page as a scroll view holding title, image and description, and uses that
 * view itself as the page key, which destroyItem and isViewFromObject both depend on.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

public class HelpActivity extends android.app.Activity {

    /**
     * imageArra sets the page count; helpArray and helpArray2 are read at the same index, so they
     * must be at least as long or instantiateItem throws for the extra pages.
     */
    private int[] imageArra = {R.drawable.onboarding1, R.drawable.onboarding2, R.drawable.onboarding4, R.drawable.onboarding5};

    private String[] helpArray = {"Learning The Ropes", "Watch the Signals", "Making Adjustments", "Generate Lineups"};

    /**
     * Entries are parsed as HTML, so tags such as <b> render as bold.
     */
    private String[] helpArray2 = {
            "Toggle the sport, filter by slate, filter by position, and choose your sorting option.",
            "<b>CLEARLY</b> see if a player is primed to have a huge game or if you should simply let them ride the pine.",
            "Touch a player to love or hate a player or fine-tune projections, then press <b>LINEUPS</b> to start.",
            "Select the Slate, then the games or teams you want to exclude, the generate method, and press <b>GENERATE LINEUPS</b> to let the magic happen."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);

        // Declared final so the page listener can toggle it; tapping it closes the guide, and it
        // starts hidden while the first page shows.
        final Button btExitHelp = (Button)findViewById(R.id.btExitHelp);
        btExitHelp.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });
        btExitHelp.setVisibility(View.GONE);
        
        ViewPagerAdapter adapter = new ViewPagerAdapter(HelpActivity.this,imageArra,helpArray, helpArray2);
        ViewPager myPager = (ViewPager) findViewById(R.id.helpPager);
        //this is the line of code which sets the adapter to Viewpager
        myPager.setAdapter(adapter);
        //this is the line of code that sets the Initial item position of viewpager
        myPager.setCurrentItem(0);
        //change visiblity of Skip Button on change of slide
        myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
			
			@Override
			public void onPageSelected(int i) {
				// Page 0 hides the exit button and every later page shows it, so swiping back to
				// the start hides it again.
				if (i>0) 
					btExitHelp.setVisibility(View.VISIBLE);
				else 
					btExitHelp.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		});

    }


    //This is the Adapter class for viewpager
    public class ViewPagerAdapter extends PagerAdapter
    {

        int[] imageArray;
        Activity activity;
        String[] textArray;
        String[] textArray2;

        /**
         * The arrays are kept by reference, not copied.
         */
        public ViewPagerAdapter(Activity act, int[] imgArra, String[] tArray, String[] tArray2)
        {
            super();
            imageArray=imgArra;
            activity = act;
            textArray = tArray;
            textArray2 = tArray2;
        }


        /**
        *This returns the total number of pages i.e. images
        */
        @Override
        public int getCount()
        {
            return imageArray.length;
        }


        /**
         *This is the Line of code which actually gets the positions of images
         *from the Array and set it to ImageView
         */
        @Override
        public Object instantiateItem(View collection, int position)
        {
        	// Tablets get 30 sp titles and 25 sp text; devices that are not tablets but count as
        	// medium tablets get 32 and 22; all others get 30 and 20.
        	int padding = AppHelper.convertDpToPixel(20,activity);
        	boolean tablet = AppHelper.isTabletDevice(activity);
        	int titleSize = 30;
        	int headerSize = tablet ? 25 : 20;
        	if (!tablet) if (AppHelper.isMediumTabletDevice(activity)) { headerSize = 22; titleSize = 32; }
        	
        	// The scroll view lets long text on small screens scroll instead of being cut off.
        	ScrollView sv = new ScrollView(activity);
        	sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	LinearLayout ll = new LinearLayout(activity);
        	ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        	ll.setOrientation(LinearLayout.VERTICAL);
        	
        	TextView tv = new TextView(activity);
        	tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(textArray[position]);
            tv.setTextColor(HelpActivity.this.getResources().getColor(UtilityHelper.getColor1ResourceId(activity)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(padding, 0, padding, padding);
            tv.setGravity(Gravity.CENTER);
            ll.addView(tv);

        	ImageView iv = new ImageView(activity);
        	// The image box is fixed at 225 dp tall and the drawable is scaled to fit inside it.
        	iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(225, getApplicationContext())));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(imageArray[position]);
            ll.addView(iv);
            
            TextView tv2 = new TextView(activity);
            tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            tv2.setText(Html.fromHtml(textArray2[position]));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerSize);
            tv2.setTextColor(HelpActivity.this.getResources().getColor(R.color.fscLineStar_gray1));
            tv2.setPadding(padding, padding, padding, 0);
            tv2.setGravity(Gravity.CENTER);
            ll.addView(tv2);

            // The page joins the pager and the same view is returned as the page object.
            sv.addView(ll);
            ((ViewPager) collection).addView(sv, 0);

            return sv;
        }



        /**
         * Removes the page view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View collection, int position, Object view)
        {
            ((ViewPager) collection).removeView((View) view);
        }



        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity comparison works because each page object is the view itself.
            return view==((View)object);
        }


        @Override
        public Parcelable saveState()
        {
            // Returning null means the adapter keeps no state of its own across restarts.
            return null;
        }

    }

}
