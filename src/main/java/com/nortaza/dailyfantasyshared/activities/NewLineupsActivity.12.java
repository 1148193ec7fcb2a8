package com.nortaza.dailyfantasyshared.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupNavigationAdapter;
import com.nortaza.dailyfantasyshared.LineupNavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLineupsActivity extends CustomChildActivity {
	private class ExposureItem
    {
        public SalaryInfo si;
        public int LineupCount = 0;
        public double ExposurePct;
    }
	private SportPeriod mSelectedPeriod = null;
	private LineupSetDao mDbProvider = null;
	private int mAutoExpandLocalSetId = -1;
	private boolean mUserHasSubscription = false;
	private List<LineupSet> mLocalLineupSets = new ArrayList<LineupSet>();	
	private boolean mLoadingLineups = false;	
	private DialogObject mLineupsDialog = null;
	private LineupNavigationAdapter mLineupAdapter = null;
	private ExportLineupsResponseJson mLastExportRequst = null;
	private LineupSet mViewingLineupSet = null;
	
	@Override
	protected boolean showHelpIcon () { return true; }

	/**
	 * Back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {}

	private void updateBuilderAdapters() {}

    private class LoadSavedLineupsAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// The list is cleared and refilled on the background thread. Sets that fail to build
			// or populate are logged and left out.
			mLocalLineupSets.clear();
			List<LineupSetEntity> dbSavedLineups = null;
			dbSavedLineups = mDbProvider.getAllWhere(mSelectedPeriod.getSport().getValue(), mSelectedPeriod.getID());
			if(dbSavedLineups != null){
				for(LineupSetEntity lse : dbSavedLineups){
					try{
						LineupSet newLS = new LineupSet(mSelectedPeriod, mSelectedPeriod.getSlate(lse.SlateId));
						if(newLS.getSlate() == null){
							Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to create lineupset.");
						}else{	
							if(newLS.populateLineupSet(lse, mSelectedPeriod)){
								// Only one set is auto-expanded. The id is reset to -1 once it
								// matches, so later loads do not expand it again.
								if(newLS.mLineupSetEntity.LocalId == mAutoExpandLocalSetId){
									newLS.mExpanded = true;
									mAutoExpandLocalSetId = -1;
								}
								mLocalLineupSets.add(newLS);
							}else{
								Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to populate lineupset.");
							}
						}
					}catch(Exception e){
						UtilityHelper.report(e);
						// drop stored sets that can no longer be loaded
						mDbProvider.delete(lse.LocalId);
					}					
				}				
			}	
			return 1;
		}			
				
		@Override
		protected void onProgressUpdate(Integer... values) {}

		@Override
		protected void onPostExecute(Integer result) {
			// The activity may be gone by the time loading finishes, and touching its views then
			// would fail.
			if(isDestroyed()) return;
			// With a subscription, loading goes on to the remote sets. mLoadingLineups stays true
			// until that step finishes it. Without one, the local result is final here.
			if(mUserHasSubscription){
				remoteLoadSavedLineupsSets();
			}else{
				mLoadingLineups = false;				
				updateMainFormElements();
				finalizeLineupSetsLoaded();
			}			
		}
    }	    

	public void saveExportedLineups(ExportLineupsResponseJson elres, LinearLayout llExport){
		if(isExternalStorageWritable()){
			mLastExportRequst = elres;
			OutputStream myOutWriter = null;
			// When permission is missing this call requests it and returns false, so nothing is
			// written now. The grant comes back through onRequestPermissionsResult with request
			// code 2, which taps the export button again to retry.
			if(isWriteStoragePermissionGranted()){
				// Before Android Q the file is written straight into the public Downloads folder,
				// and names can clash. From Q on it goes through MediaStore, which keeps the
				// requested display name, and the content Uri is kept for sharing.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { 
					String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
					int nbr = 0, suffix = 0;
					File file = null;
					String fileName = elres.FileName, filePath = null;
					// insert a number before the extension until a free file name is found
					do{
						filePath = directory + fileName;
						file = new File (filePath);
						if(file.exists()){
							nbr = elres.FileName.indexOf('.');
							fileName = elres.FileName.substring(0, nbr) + Integer.toString(++suffix) + elres.FileName.substring(nbr);
							file = null;
						}else{
							elres.FinalFileName = fileName;
							elres.FilePath = filePath;
						}
					}while(suffix <= 100 && file == null);
					try {
						if(file != null){
							myOutWriter = new FileOutputStream(file, false);
						}
					} catch (Exception e) {
						UtilityHelper.report(e);
					}
				}else{
					ContentResolver resolver = getContentResolver();
		            ContentValues contentValues = new ContentValues();
		            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, elres.FileName);
		            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
		            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
		            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
		            String uriPath = uri.toString();		                    
					try {
						myOutWriter = getContentResolver().openOutputStream(uri);
						elres.FileUri = uri;									
						elres.FinalFileName = elres.FileName;
						elres.FilePath = uriPath;
					} catch (Exception e) {
						UtilityHelper.report(e);
					}
				}
				try{
					if(myOutWriter != null){
						myOutWriter.write(elres.LineupString.getBytes());
						myOutWriter.close();
						showExportedFileDetails();
					}else{
						UtilityHelper.showCustomToast(NewLineupsActivity.this,		
								"There was a problem saving the file.");
					}
				}catch(Exception t){
					UtilityHelper.showCustomToast(NewLineupsActivity.this,		
							"There was a problem saving the file: " + t.getMessage());
					UtilityHelper.report(t);
				}
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"External storage is not writeable.");
		}
	}	
	
	private void showExportedFileDetails(){
		try{
			if(mLineupsDialog!=null){
				LinearLayout llExportDetails = (LinearLayout)mLineupsDialog.getBaseView().findViewById(R.id.llExportDetails);
				// The message shows the final file name, which may carry a number suffix. The
				// panel is hidden when no path was recorded.
				if(llExportDetails!=null && mLastExportRequst!=null){
					TextView tvExportedFileName = (TextView)llExportDetails.findViewById(R.id.tvExportedFileName);
					tvExportedFileName.setText(String.format("Exported Lineups were downloaded to:\r\nDownloads | %s", 
							mLastExportRequst!=null ? mLastExportRequst.FinalFileName : ""));
					llExportDetails.setVisibility(mLastExportRequst!=null && mLastExportRequst.FilePath!=null ? View.VISIBLE : View.GONE);
				}else{
					llExportDetails.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			UtilityHelper.report(e);
		}
	}

	/**
	 * Returns false both when no app handles message/rfc822 and when the query throws.
	 */
	public static boolean isMailClientPresent(Context context) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("message/rfc822");
	    List<ResolveInfo> list = null;
	    try{
	    	list = context.getPackageManager().queryIntentActivities(intent, 0);
	    }catch(Exception e){
	    	UtilityHelper.report(e);
	    }
	    return list != null && list.size() > 0;
	}
	
	private void ShareViaEmail(final ExportLineupsResponseJson elres){
		// FilePath is set only after a successful save, so a missing path means nothing was
		// exported.
		if(elres!=null&&elres.FilePath!=null){
			FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
			if (user == null){
			    UtilityHelper.showCustomToast(NewLineupsActivity.this,		
			    		"There was a problem getting your profile.");
			}else{
				try{
		            if (!isMailClientPresent(this)){ 
		            	UtilityHelper.showCustomToast(NewLineupsActivity.this, "No Email Client detected.");
		            	return; 
		            }
		            
		            Intent intent = new Intent(Intent.ACTION_SEND);
		            intent.setType("message/rfc822");
		            intent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
		            intent.putExtra(Intent.EXTRA_STREAM, 
		            		elres.FileUri != null ? 
		            				elres.FileUri : 
		            				Uri.parse("file://" + elres.FilePath));
		            intent.putExtra(Intent.EXTRA_TEXT, 
		            		"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
		            intent.setData(Uri.parse("mailto:" + user.mEmail));	            
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		            
		            // A MediaStore content Uri needs read and write grants for the mail app to
		            // open it. The mailto selector limits the chooser to mail apps.
		            if (elres.FileUri != null){
		            	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

		                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
		                selectorIntent.setData(Uri.parse("mailto:"));
		                selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
		                selectorIntent.putExtra(Intent.EXTRA_TEXT,	"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
		                intent.setSelector(selectorIntent);
			            // The mail intent is started only if some app handles the mailto selector.
			            // Otherwise the user gets a toast.
			            if (selectorIntent.resolveActivity(getPackageManager()) != null) {
			            	startActivity(intent);
			            } else {
			            	UtilityHelper.showCustomToast(NewLineupsActivity.this,		"Problem starting the email activity selector.");
			            }
		            }else{
		            	startActivity(intent);
		            }
	            } catch (Exception ex) {
	                System.out.println("is exception raises during sending mail"+ ex);
	                // On any failure, try once more with ShareViaEmail2. That method reports
	                // failures only to stdout and does not retry.
	                ShareViaEmail2(elres);
	            }
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"There was a problem setting the email up.");
		}
	}
	
	private void ShareViaEmail2(final ExportLineupsResponseJson elres){
		if(elres != null && elres.FilePath != null){
			FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
			if (user == null){
			    UtilityHelper.showCustomToast(NewLineupsActivity.this,		
			    		"There was a problem getting your profile.");
			}else{
				try{
			        if (!isMailClientPresent(this)){ 
			        	UtilityHelper.showCustomToast(NewLineupsActivity.this, "No Email Client detected.");
			        	return; 
			        }
			        
			        // Same as ShareViaEmail, except the main intent uses ACTION_SENDTO instead of
			        // ACTION_SEND.
			        Intent intent = new Intent(Intent.ACTION_SENDTO);
			        intent.setType("message/rfc822");
			        intent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
			        intent.putExtra(Intent.EXTRA_STREAM, 
			        		elres.FileUri != null ? 
			        				elres.FileUri : 
			        				Uri.parse("file://" + elres.FilePath));
			        intent.putExtra(Intent.EXTRA_TEXT, 
			        		"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
			        intent.setData(Uri.parse("mailto:" + user.mEmail));	            
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        
			        if (elres.FileUri != null){
			            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
			            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

			            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
			            selectorIntent.setData(Uri.parse("mailto:"));
			            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
			            selectorIntent.putExtra(Intent.EXTRA_TEXT,	"Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
			            intent.setSelector(selectorIntent);
			            if (selectorIntent.resolveActivity(getPackageManager()) != null) {
			            	startActivity(intent);
			            } else {
			            	UtilityHelper.showCustomToast(NewLineupsActivity.this,		"Problem starting the email activity selector.");
			            }
			        }else{
			        	startActivity(intent);
			        }
				} catch (Exception ex) {
			        System.out.println("is exception raises during sending mail"+ ex);	            
				}
			}
		}else{
			UtilityHelper.showCustomToast(NewLineupsActivity.this,		
					"There was a problem setting the email up.");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {
	    // Both request codes retry the export by tapping its button once permission is granted.
	    // Denial or an empty result does nothing.
	    case 2:
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		progamticallyTapExportButtonOnLineupsDialog();
	        }
	    	break;
	    case 3:
	    	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		progamticallyTapExportButtonOnLineupsDialog();
	        }
	    	break;
	    }
	}	
	
	private void progamticallyTapExportButtonOnLineupsDialog(){
		try{
			if(mLineupsDialog!=null){
				LinearLayout llExport = (LinearLayout)mLineupsDialog.getBaseView().findViewById(R.id.llExport);
				if(llExport!=null)llExport.performClick();			
			}
		}catch(Exception e){
			UtilityHelper.report(e);
		}
	}
	
	public boolean isWriteStoragePermissionGranted() {
		// The runtime write permission is checked only from Android M up to, but not including, Q.
		// Earlier versions grant it at install, and Q and later write through MediaStore, so they
		// always return true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("FSC","Permission is granted2");
				return true;
			} else {
				Log.v("FSC","Permission is revoked2");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
				return false;
			}
		}else { 
			Log.v("FSC","Permission is granted2");
			return true;
		}
	}	
	
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
		
	public int refreshLineupsDialog(boolean userRequested, int selectedTab){
		try{
			int numberItems = 0;
			// The list is rebuilt only for a user request when an adapter exists. In every other
			// case, including an exception, the method returns 0.
			if(mLineupAdapter != null && userRequested){
				// Without an open dialog, the exposure tab (0) is always used, whatever tab was
				// passed in.
				List<LineupNavigationItem> lineupNavList = getLineupNavList(mLineupsDialog != null ? selectedTab : 0);
				mLineupAdapter.clear();
				mLineupAdapter.addItems(lineupNavList);
				mLineupAdapter.setSelectedLineup(
						mSelectedPeriod != null ? mSelectedPeriod.getSelectedLineup() : null);
				mLineupAdapter.notifyDataSetChanged();
				numberItems = lineupNavList != null ? lineupNavList.size() : 0;
			}
			return numberItems;
		}catch(Exception e){
			UtilityHelper.report(e);
		}
		return 0;			
	}
	
	private List<ExposureItem> proccessLineupsForExposure(List<Lineup> lineups){
		Map<Integer, ExposureItem> siLookup = new HashMap<Integer, ExposureItem>();
		List<ExposureItem> siList = new ArrayList<ExposureItem>();
		if(lineups != null){
			int lineupCount = lineups.size();
			for (Lineup l : lineups) { 			
				for (SalaryInfo si : l.getList()){
					if (si != null){
						int id = si.getSalaryId();
						ExposureItem ei = null;
						// Players are keyed by salary id, so the same player in many lineups gives
						// one item whose count grows. The first SalaryInfo seen for an id is the
						// one kept.
						if (siLookup.containsKey(id)){
							ei = siLookup.get(id);
						}else{
							ei = new ExposureItem();
							ei.si = si;
							siLookup.put(id, ei);
						}			
						ei.LineupCount++;
						// The percentage is recomputed on every hit, so once the loop finishes it
						// reflects the full count. A player in 3 of 20 lineups ends at 3 / 20 *
						// 100 = 15.0.
						ei.ExposurePct = (double)ei.LineupCount / (double)lineupCount * 100.0;
					}
				}
			}
			
			siList.addAll(siLookup.values());
			// most used players first
			Collections.sort(siList, new Comparator<ExposureItem>(){
		        public int compare(ExposureItem f1, ExposureItem f2) {
		        	if(f1.LineupCount > f2.LineupCount){
		        		return -1;
		        	}else if(f2.LineupCount > f1.LineupCount){
		        		return 1;
		        	}else{
		        		return 0;
		        	}
		        }
		    });
		}
		return siList;
	}
		
	public List<LineupNavigationItem> getLineupNavList(int selectedTab){
		List<LineupNavigationItem> builderItems = new ArrayList<LineupNavigationItem>();
		final SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		if(selectedPeriod == null) return builderItems;				
		
		if(selectedTab == 0){			
			// With no set being viewed, an empty list is passed, which produces no exposure items.
			List<ExposureItem> dataExposureItems = proccessLineupsForExposure(mViewingLineupSet != null ? mViewingLineupSet.getLineups() : new ArrayList<Lineup>());
			for(ExposureItem dataItem : dataExposureItems){
				LineupNavigationItem i = new LineupNavigationItem();
				i.IsExposureItem = true; 
				i.SalaryItem = dataItem.si;
				i.LineupCnt = dataItem.LineupCount;
				i.Exposure = dataItem.ExposurePct;
				builderItems.add(i);
			}
		}
		// The list is never returned empty. An info row stands in, with a message on tab 0 and
		// empty text on other tabs.
		if(builderItems.size() == 0){
			LineupNavigationItem i = new LineupNavigationItem();
			i.Text = selectedTab == 0 ? 
					"Exposure of your generated lineups will be visible after generating lineups." : "";
			i.ImageResourceId = R.drawable.v95_icon_info;
			i.IsInfo = true;
			builderItems.add(i);
		}		
		return builderItems;
	}	
}
