/*
 * Shows a side sheet that lists the stack templates saved in the selected slate's lineup options,
 * and lets the user create, edit or delete them. initializeAndDisplay reads the selected period
 * and slate from PlayerDatabase, stops with a toast if either is missing, builds the adapter and
 * empty-state panel, then calls show(). dObjectOnBeginDeploy sizes the list, hands the options'
 * template list to the adapter, hooks up edit and delete, and picks between list and empty panel.
 * The empty-state link and dObjectOnResetSelected create a template with the same steps: a new
 * StackFinder wrapped in a template, prepared for the slate, added to both adapter and options,
 * then opened in the editor.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

public class StackFinderSelectorDialog extends CustomSideSheet
{
    /**
     * Told when the sheet finishes dismissing; a null callback is allowed and is simply skipped.
     */
    DialogObject.BottomDialogCallback mCallback;

    StackTemplateAdapter stackTemplateAdapter = null;
    RecyclerView recyclerStackTemplates = null;
    LinearLayout layoutEmptyInfo = null;

    TextView tvEmptyDescription = null;
    TextView tvRedirect = null;
    ImageView ivMissing = null;

    /**
     * These three are set in initializeAndDisplay and read later by the click and adapter
     * callbacks, so they stay null if display stopped at either early return.
     */
    SportPeriod sportPeriod = null;
    SlateJson selectedSlate = null;
    LineupGenerateOptions options = null;
    public StackFinderSelectorDialog(Context context, DialogObject.BottomDialogCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public void initializeAndDisplay()
    {
        // Both the period and the slate must exist before any view is touched; on either failure a
        // toast is shown and show() is never reached.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(sportPeriod == null)
        {
            UtilityHelper.showCustomToast(mContext,"Period is not set yet.");
            return;
        }

        selectedSlate = sportPeriod.getSelectedSlate();
        if(selectedSlate == null)
        {
            UtilityHelper.showCustomToast(mContext,"Slate is not set yet.");
            return;
        }

        options = selectedSlate.getLineupOptions();
        View currentview = getDialogObject().getBaseView();
        // The constructor takes a plain Context, but this cast means the caller must pass an
        // Activity or a ClassCastException is thrown here.
        stackTemplateAdapter = new StackTemplateAdapter((Activity) mContext, options);
        recyclerStackTemplates = currentview.findViewById(R.id.recyclerStackTemplates);
        layoutEmptyInfo = currentview.findViewById(R.id.layoutEmptyInfo);

        // Update status view
        layoutEmptyInfo.setVisibility(View.VISIBLE);
        tvEmptyDescription = layoutEmptyInfo.findViewById(R.id.tvEmptyDescription);
        tvRedirect = layoutEmptyInfo.findViewById(R.id.tvRedirect);
        ivMissing = layoutEmptyInfo.findViewById(R.id.ivMissing);

        tvEmptyDescription.setText("You don't have any stacks.");
        tvRedirect.setText("+ Tap here to create one");
        // Apply theme color to the info
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivMissing);
        tvRedirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new finder is sized with the enabled stack count read at tap time, so it
                // reflects templates toggled on before the tap.
                StackFinder sf = sportPeriod.createNewStackFinder(null, true, options.enabledStackCount());
                StackFinderTemplate stackTemplate = new StackFinderTemplate();
                stackTemplate.setStackFinder(sf);
                stackTemplate.Id = 0;
                stackTemplate.mSport = sportPeriod.getSport();
                // The primary value and the slate setup are applied to the finder before initTeams
                // runs, so the template's teams are built from a finder already prepared for this
                // slate.
                sf.setStackPrimary(1);
                sf.setupForCurrentSlate(selectedSlate);
                stackTemplate.initTeams(sportPeriod, selectedSlate);
                // The template goes into both the adapter and the options so the visible list and
                // the stored list keep the same entries; the editor gets the empty panel and the
                // list so it can switch their visibility itself.
                stackTemplateAdapter.addStack(stackTemplate);
                options.addStackTemplate(stackTemplate);
                BottomDrawerHelper.showStackFinderEditOptions((Activity) mContext, stackTemplate, stackTemplateAdapter, layoutEmptyInfo, recyclerStackTemplates);
            }
        });


        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // The height is written into the list's existing LayoutParams object, using the sheet
        // height from getSVHeight().
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) recyclerStackTemplates.getLayoutParams();
        param.height = getSVHeight();


        /// show sidetabs
        setupSectionTabs("Team Stacks",R.drawable.v95_icon_chevron_left,"",false,true,false,true);

        // setup recyclerview
        recyclerStackTemplates.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerStackTemplates.setAdapter(stackTemplateAdapter);
        recyclerStackTemplates.setVisibility(View.VISIBLE);
        // The adapter is fed from options.getStackTemplates(), so the options remain the source
        // the delete path reloads from.
        stackTemplateAdapter.setStacks(options.getStackTemplates());
        stackTemplateAdapter.setCallback(new StackTemplateAdapter.StackPercentCallback() {
            @Override
            public void onStackStatusChanged(StackFinderTemplate template) {
                // A null template is ignored rather than opening the editor.
                if(template == null) return;

                // Just open stack finder
                BottomDrawerHelper.showStackFinderEditOptions((Activity) mContext, template, stackTemplateAdapter, layoutEmptyInfo, recyclerStackTemplates);
            }

            @Override
            public void onDeleteStack(StackFinderTemplate template) {
                if(template != null)
                {

                    // toggleStackIdToTemplate flips the state, so it is called only when the
                    // template is enabled; the result is always a disabled id before deletion.
                    if (options.isStackTemplateEnabled(template.Id))
                    {
                        options.toggleStackIdToTemplate(template.Id);
                    }

                    // delete the SET
                    SharedApp.getAppDatabase().teamTemplateDao().deleteSet(template);
                    options.removeStackTemplate(template.Id);
                    stackTemplateAdapter.setStacks(options.getStackTemplates());
                    stackTemplateAdapter.notifyDataSetChanged();
                }
            }
        });

        // With 0 items the empty panel shows and the list is hidden; with any items it is the
        // reverse.
        layoutEmptyInfo.setVisibility(stackTemplateAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerStackTemplates.setVisibility(stackTemplateAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dObjectOnResetSelected() {
        // The base class's reset action is used here to add a new template, with the same steps as
        // the empty-state link.
        StackFinder sf = sportPeriod.createNewStackFinder(null, true, options.enabledStackCount());
        StackFinderTemplate stackTemplate = new StackFinderTemplate();
        stackTemplate.setStackFinder(sf);
        stackTemplate.Id = 0;
        stackTemplate.mSport = sportPeriod.getSport();
        sf.setStackPrimary(1);
        sf.setupForCurrentSlate(selectedSlate);
        stackTemplate.initTeams(sportPeriod, selectedSlate);
        stackTemplateAdapter.addStack(stackTemplate);
        options.addStackTemplate(stackTemplate);
        BottomDrawerHelper.showStackFinderEditOptions((Activity) mContext, stackTemplate, stackTemplateAdapter, layoutEmptyInfo, recyclerStackTemplates);
    }

    @Override
    public void dObjectOnDismissCompleted() {
        if(mCallback!=null) {
            mCallback.onDismissCompleted();
        }
    }
}
