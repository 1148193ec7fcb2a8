package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;

public class BottomDrawerHelper {







    /**
     * Opens a sheet of per-game filter actions. Every action changes the included flags only for
     * the given filter mode, refreshes the shared games filter, notifies the callback, then
     * vibrates and closes the sheet.
     */
    public static void showGameOptions(Activity activity, GameInfo gameInfo, boolean mFilterMode, GameRecyclerAdapter.GameSelectedInterface mCallback){
        // A null sheet means nothing can be shown, so the method returns without any side effect.
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_game_options, 35);

        if(bottomSheet == null){
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();
        // Not full size, so the sheet opens at its partial height.
        dialogObject.setIsFullSize(false);

        View view = dialogObject.getBaseView();
         TextView tvOption1 = view.findViewById(R.id.tvOption1);
         TextView tvOption2 = view.findViewById(R.id.tvOption2);
         TextView tvOption3 = view.findViewById(R.id.tvOption3);
         TextView tvOption4 = view.findViewById(R.id.tvOption4);
         TextView tvOption5 = view.findViewById(R.id.tvOption5);
         TextView tvOption6 = view.findViewById(R.id.tvOption6);
         TextView tvClose = view.findViewById(R.id.tvClose);


        boolean homeIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
        boolean awayIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
        // These labels are computed once, when the sheet opens. The click handlers read the flags
        // again, so they act on the state at tap time.
        tvOption1.setText((homeIncluded || awayIncluded) ? "Exclude Matchup" : "Include Matchup");
        tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    boolean homeIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
                    boolean awayIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
                    // Include both teams only when neither is included. If even one team is
                    // included, the tap excludes both, so a half-included matchup becomes fully
                    // excluded.
                    if(!homeIncluded && !awayIncluded){
                        gameInfo.setHomeTeamIncluded(true,mFilterMode);
                        gameInfo.setAwayTeamIncluded(true,mFilterMode);
                    }
                    else{
                        gameInfo.setHomeTeamIncluded(false,mFilterMode);
                        gameInfo.setAwayTeamIncluded(false,mFilterMode);
                    }
                    // The filter is rebuilt after all flags are set and before the callback, so
                    // the callback sees the refreshed filter.
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    // Errors are only reported. The vibration and dismiss below still run, so the
                    // sheet always closes.
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });



        tvOption2.setText("Matchup Only");
        tvOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include both teams of this matchup and exclude every other game of the sport period
                try{
                    gameInfo.setHomeTeamIncluded(true,mFilterMode);
                    gameInfo.setAwayTeamIncluded(true,mFilterMode);

                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        // The selected game is skipped so that the flags set just above are not
                        // overwritten by the exclusion.
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);
                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });





        // The label reflects the home flag in this filter mode; tapping flips that flag alone and
        // leaves the away team unchanged.
        tvOption3.setText((gameInfo.getHomeTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getHomeTeam());
        tvOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(mFilterMode),mFilterMode);
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });


        tvOption4.setText((gameInfo.getAwayTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getAwayTeam());
        tvOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(mFilterMode),mFilterMode);
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption5.setText(gameInfo.getHomeTeam() + " Only");
        tvOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include only the home team of this matchup and exclude every other game of the sport period
                try{
                    // This matchup's away team is excluded as well, so afterwards only this home
                    // team remains included in the sport period.
                    gameInfo.setHomeTeamIncluded(true,mFilterMode);
                    gameInfo.setAwayTeamIncluded(false,mFilterMode);

                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);


                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption6.setText(gameInfo.getAwayTeam() + " Only");
        tvOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include only the away team of this matchup and exclude every other game of the sport period
                try{
                    // This is the mirror of the home-only action: the home team is excluded and
                    // only this away team stays included.
                    gameInfo.setHomeTeamIncluded(false,mFilterMode);
                    gameInfo.setAwayTeamIncluded(true,mFilterMode);


                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);


                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });


        // Close changes no filter state.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });



        bottomSheet.show();
    }







    /**
     * Sets the switch state without firing the listener, then attaches the listener for user
     * changes. The parent must contain a view with id toggle.
     */
    public static void addSwitchListenerToSideItem(LinearLayout llParent, CompoundButton.OnCheckedChangeListener toggleCheckListener, boolean isChecked){

        if(llParent == null){
            return;
        }
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);

        // detach the listener so setting the state does not trigger it
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(isChecked);
        toggle.setOnCheckedChangeListener(toggleCheckListener);
    }

    /**
     * Same pattern as the method above, but for the switch with id bottomToggle.
     */
    public static void addSwitchListenerToSideItemBottomSection(LinearLayout llParent, CompoundButton.OnCheckedChangeListener toggleCheckListener, boolean isChecked){

        if(llParent == null){
            return;
        }


        SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);


        // detach the listener so setting the state does not trigger it
        bottomToggle.setOnCheckedChangeListener(null);
        bottomToggle.setChecked(isChecked);
        bottomToggle.setOnCheckedChangeListener(toggleCheckListener);
    }

    /**
     * The daily-matchup flag is passed on as hideChevron. In that mode the chevron is hidden and a
     * tap does nothing.
     */
    public static void configureSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog){
        if(llParent == null){
            return;
        }
        // This calls the seven-argument overload below, which sets the texts, the visibility and
        // the chevron tint.
        configureSideItem(llParent,displayCurrentSelection,displayToggle,title,currentSelection,showingDailyMatchup,true);


        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!showingDailyMatchup){
                    VibrationHelper.vibratePhone(activity);

                    showFilterOptionsDetailed(activity,showingDailyMatchup,indexToShow,null,filterOptionsJson,parentDialog);

                }

            }
        });



    }

    /**
     * This fills the bottom toggle row only. A null title or selection shows as empty text.
     */
    public static void configureSideItemBottomSection(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow, final FilterOptionsJson filterOptionsJson, DialogObject parentDialog){
        if(llParent == null){
            return;
        }

        LinearLayout llItemBottomToggle = llParent.findViewById(R.id.llItemBottomToggle);

        llItemBottomToggle.setVisibility(View.VISIBLE);
        TextView tvBottomTitle = llItemBottomToggle.findViewById(R.id.tvBottomTitle);
        TextView tvBottomCurrentSelection = llItemBottomToggle.findViewById(R.id.tvBottomCurrentSelection);

        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);

        if(title != null){
            tvBottomTitle.setText(title);
        }
        else{
            tvBottomTitle.setText("");
        }

        if(currentSelection != null){
            tvBottomCurrentSelection.setText(currentSelection);
        }
        else{
            tvBottomCurrentSelection.setText("");
        }

        llItemBottomToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the switch. That fires whatever listener was
                // attached through addSwitchListenerToSideItemBottomSection.
                bottomToggle.toggle();
            }
        });

        tvBottomCurrentSelection.setVisibility(displayCurrentSelection ? View.VISIBLE : View.GONE);
        bottomToggle.setVisibility(displayToggle ? View.VISIBLE : View.GONE);

    }

    /**
     * This works like configureSideItem but also shows an optional description, and a tap always
     * opens the prop detail view.
     */
    private static void configurePropSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String description, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,displayCurrentSelection,displayToggle,title,currentSelection, showingDailyMatchup,true);


        TextView tvDescription = llParent.findViewById(R.id.tvItemDesc);
        // The description is made visible only when it is non-empty.
        if(description != null && description.length() > 0){

            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(activity);

                showPropFilterOptionsDetailed(activity,showingDailyMatchup,indexToShow,null);

            }
        });
    }
    /**
     * Shows a title only: no selection, no toggle, and a visible chevron. The caller supplies the
     * click action.
     */
    private static void configureGenericSideItem(LinearLayout llParent, String title, View.OnClickListener listener){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,false,false,title,"",false,true);

        llParent.setOnClickListener(listener);

    }

    /**
     * Shows the current selection line, filled later through updateGenericSideItemStatFilter. It
     * can also show a horizontal list below and a replacement icon in place of the chevron.
     */
    public static void configureGenericSideItemStatFilter(LinearLayout llParent, String title, View.OnClickListener listener, boolean hideSeparator, RecyclerView.Adapter adapter, int chevronReplacement, int itemToScrollTo){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,true,false,title,"",false,true);

        llParent.setOnClickListener(listener);
        llParent.findViewById(R.id.vSeparator).setVisibility(hideSeparator ? View.GONE : View.VISIBLE);




        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(llParent.getContext() );
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        // The list is made visible only when there is an adapter. The adapter is set either way.
        if(adapter != null){
            rvBottom.setVisibility(View.VISIBLE);
        }
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBottom.setLayoutManager(linearLayoutManager);
        rvBottom.setAdapter(adapter);
        // This scrolls so the item at the given position is in view.
        rvBottom.scrollToPosition(itemToScrollTo);

        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);
        // chevronReplacement is a drawable resource id that replaces the chevron image.
        ivRightChevron.setImageResource(chevronReplacement);
        // A scale of 1 resets any horizontal mirroring, so the replacement icon is drawn
        // unflipped.
        ivRightChevron.setScaleX(1f);


    }

    /**
     * Updates the selection text and its color. A null selection shows as empty text.
     */
    public static void updateGenericSideItemStatFilter(LinearLayout llParent, String currentSelection, int textColor){
        if(llParent == null){
            return;
        }

        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        if(currentSelection != null){
            tvCurrentSelection.setText(currentSelection);
        }
        else{
            tvCurrentSelection.setText("");
        }
        // textColor is a color resource id, and 0 means none was given. Android never assigns 0 as
        // a resource id, so 0 falls back to the color from getColor4ResourceId.
        if(textColor != 0){
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(textColor));
        }
        else{
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(UtilityHelper.getColor4ResourceId(llParent.getContext())));
        }

    }
    /**
     * This is the base setup shared by the side items. The parent must contain tvTitle,
     * tvCurrentSelection, toggle, rvBottom and ivRightChevron.
     */
    public static void configureSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean hideChevron, boolean redrawColor){
        if(llParent == null){
            return;
        }

        TextView tvTitle = llParent.findViewById(R.id.tvTitle);
        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);

        if(title != null){
            tvTitle.setText(title);
        }
        else{
            tvTitle.setText("");
        }

        if(currentSelection != null){
            tvCurrentSelection.setText(currentSelection);
        }
        else{
            tvCurrentSelection.setText("");
        }


        tvCurrentSelection.setVisibility(displayCurrentSelection ? View.VISIBLE : View.GONE);
        toggle.setVisibility(displayToggle ? View.VISIBLE : View.GONE);
        // The chevron is hidden whenever the toggle is shown or the caller asks to hide it. The
        // two never appear together.
        ivRightChevron.setVisibility((displayToggle || hideChevron) ? View.GONE : View.VISIBLE);
        if(redrawColor){
            // Tints the chevron with the color from getColor4ResourceId. This is applied even when
            // the chevron is hidden.
            UtilityHelper.ApplyColorFilter(llParent.getContext(), UtilityHelper.getColor4ResourceId(llParent.getContext()), ivRightChevron);
        }

    }
}
