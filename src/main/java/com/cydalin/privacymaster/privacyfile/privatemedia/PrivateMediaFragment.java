/*
 * Lists the vault's hidden photo or video albums and drives adding, deleting and unhiding them.
 * Loading and file work run on new threads (LoadMediaRunnable, HideMediaWorker) and come back
 * through handler to runnables that update the adapter, the dialogs and the host activity.
 * takePhoto and takeVideo store the camera's target in mediaUri. onActivityResult then hands
 * CaptureResultRunnable and MediaScanRunnable, which both read mediaUri, to requireUnlock. The
 * host is cast to both PrivacyFilesMainActivity and PasswordGuardActivity, so it must be both.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.EditModeCallback;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;
import com.cydalin.privacymaster.utils.AlertDialogs;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.tormerio.commons.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrivateMediaFragment extends Fragment implements EditModeCallback {

	final static String TAG = "BucketListFragment";
	final static String EXTRA_MEDIA_URI = "extra_media_uri";
	final static String EXTRA_MEDIA_TYPE = "extra_media_type";
	/**
	 * createMediaUri also takes these request codes to choose a file name, and
	 * CaptureResultRunnable compares against the photo code to choose hidePhotos.
	 */
	final static int REQUEST_CODE_TAKEN_PHOTO = 1;
	final static int REQUEST_CODE_TAKEN_VIDEO = 2;

	ListView listView;
	private LinearLayout bottomButtons;
	private LinearLayout leftButtonLayout;
	private ImageView leftIconView;
	private TextView leftTextView;
	private LinearLayout rightButtonLayout;
	private ImageView rightIconView;
	private TextView rightTextView;

	LinearLayout noMediaHintView;
	/**
	 * onCreateView passes this value to the adapter, so setMediaType must be called before the
	 * view is created.
	 */
	MediaType mediaType = MediaType.IMAGE;
	/**
	 * The camera's target file. It is set by takePhoto or takeVideo, saved across recreation, and
	 * read by onActivityResult and the capture runnables.
	 */
	Uri mediaUri;

	// Use handler to post works to UI thread
	Handler handler= new Handler();
	/**
	 * Both dialogs are created on first use and reused afterwards, and onDestroy dismisses any
	 * that exist.
	 */
	ProgressDialog loadingDialog;
	ProgressDialog hidingDialog;
	BucketListAdapter adapter;

	public PrivateMediaFragment setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Restores the camera target and media type that onSaveInstanceState wrote, so a capture
		// result delivered to a recreated fragment still finds its file.
		if(savedInstanceState != null) {
			mediaUri = savedInstanceState.getParcelable(EXTRA_MEDIA_URI);
			mediaType = MediaType.fromCode(savedInstanceState.getInt(EXTRA_MEDIA_TYPE));
		}
		Logger.log(TAG, "onCreate()");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(EXTRA_MEDIA_URI, mediaUri);
		outState.putInt(EXTRA_MEDIA_TYPE, mediaType.getCode());
		Logger.log(TAG, "onSaveInstanceState()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_private_media, container, false);
		listView = (ListView) view.findViewById(R.id.private_media_listview);
		noMediaHintView = (LinearLayout) view.findViewById(R.id.no_media_hint_view);
		bottomButtons = (LinearLayout) view.findViewById(R.id.bottom_buttons);
		leftButtonLayout = (LinearLayout) view.findViewById(R.id.left_button_linearlayout);
		leftIconView = (ImageView) view.findViewById(R.id.left_icon_view);
		leftTextView = (TextView) view.findViewById(R.id.left_text_view);
		rightButtonLayout = (LinearLayout) view.findViewById(R.id.right_button_linearlayout);
		rightIconView = (ImageView) view.findViewById(R.id.right_icon_view);
		rightTextView = (TextView) view.findViewById(R.id.right_text_view);

		leftTextView.setText(getString(R.string.bucket_medias_delete));
		rightTextView.setText(getString(R.string.bucket_medias_unhide));

		leftButtonLayout.setOnClickListener(new DeleteClickListener(this));
		rightButtonLayout.setOnClickListener(new UnhideClickListener(this));

		adapter = new BucketListAdapter(mediaType, true, new MediaActionCallback(this), getActivity());
		adapter.setListView(listView);
		listView.setAdapter(adapter);

		updateActionButtons();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// Releases the adapter's listener when the view goes, since a later onCreateView
			// builds a new adapter.
			adapter.unregisterListener();
		}
	}

	void startAddMediaActivity() {
		Intent addMediaIntent = new Intent(getActivity(), AddPrivateMediaActivity.class);
		addMediaIntent.putExtra("INTENT_KEY_MEDIA_TYPE", mediaType.getCode());
		getActivity().startActivity(addMediaIntent);
	}

	void takePhoto() {
		// The external-activity flag is set before any check below, so it is set even when no URI
		// or camera app is found.
		PMApplication.getInstance().setLaunchingExternalActivity(true);
		Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mediaUri = createMediaUri(REQUEST_CODE_TAKEN_PHOTO);
		Logger.log(TAG, "takePhoto(), before startActivityForResult(), media uri = " + mediaUri);
		// A null URI means external storage is not mounted or the folder could not be created, and
		// the camera is not started.
		if (mediaUri == null) {
			Logger.error(TAG, "Taken photo error: cannot generate photo URI");
		} else {
			takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
			// resolveActivity returns null when no installed app handles the capture intent.
			// Starting the intent in that case would throw.
			if (takePicIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(takePicIntent, REQUEST_CODE_TAKEN_PHOTO);
				PMApplication.getInstance().onExternalActivityStarted();
			} else {
				Logger.error(TAG, "This device may not support taking photo");
			}
		}
		Logger.log(TAG, "takePhoto(), after startActivityForResult(), media uri = " + mediaUri);
	}

	void takeVideo() {
		PMApplication.getInstance().setLaunchingExternalActivity(true);
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		mediaUri = createMediaUri(REQUEST_CODE_TAKEN_VIDEO);
		if (mediaUri == null) {
			Logger.error(TAG, "Taken video error: cannot generate video URI");
			return;
		}

		takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
		if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(takeVideoIntent, REQUEST_CODE_TAKEN_VIDEO);
			PMApplication.getInstance().onExternalActivityStarted();
		} else {
			Logger.error(TAG, "This device may not support taking video");
		}
	}

	// Builds a file URI under DCIM/<app name> for a captured photo or video
	private Uri createMediaUri(final int mediaType) {
		Uri mediaUri = null;

		if (AppUtils.isExternalStorageMounted()) {
			// An existing folder is reused, and if mkdirs fails the method returns null instead of
			// a URI.
			File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.app_name));
			if (!directory.exists()) {
				if (!directory.mkdirs()) {
					Logger.error(TAG, "Failed to create directory");
					return null;
				}
			}

			// The name is built from a second-resolution timestamp in the US locale, giving IMG_ +
			// yyyyMMdd_HHmmss + .jpg. Two captures in the same second produce the same name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			String pathPrefix = directory.getPath() + File.separator;
			// Only REQUEST_CODE_TAKEN_PHOTO gives an IMG_ .jpg name; any other value, including
			// REQUEST_CODE_TAKEN_VIDEO, gives a VID_ .mp4 name.
			File mediaFile = (mediaType == REQUEST_CODE_TAKEN_PHOTO ?
					new File(pathPrefix + "IMG_" + timeStamp + ".jpg") : new File(pathPrefix + "VID_" + timeStamp + ".mp4"));

			mediaUri = Uri.fromFile(mediaFile);
		}

		return mediaUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult(), data = " + data + ", request code = " + requestCode);
		// Cancelled or failed captures, and a null target URI, stop here with nothing moved or
		// scanned.
		if (resultCode != Activity.RESULT_OK || mediaUri == null) {
			return;
		}

		// Other request codes are ignored. Both runnables read mediaUri when they run, so it must
		// still point at this capture at that time.
		if (REQUEST_CODE_TAKEN_PHOTO == requestCode || REQUEST_CODE_TAKEN_VIDEO == requestCode) {
			((PasswordGuardActivity)getActivity()).requireUnlock(
					new CaptureResultRunnable(this, requestCode), null,
					new MediaScanRunnable(this), null);

			reloadMedia();
		}
	}

	/**
	 * Chooses the message from media type, action and selection size. Two or more selected items
	 * get the plural text, and one or zero get the singular. For example, three images with
	 * forDelete true give alert_message_delete_images.
	 */
	final void showDeleteOrUnhideConfirm(boolean forDelete) {
		String message;
		if (mediaType == MediaType.IMAGE) {
			int messageResId;
			if (forDelete) {
				if (adapter.getSelectedPaths().size() >= 2) {
					messageResId = R.string.alert_message_delete_images;
				} else {
					messageResId = R.string.alert_message_delete_image;
				}
			} else {
				if (adapter.getSelectedPaths().size() >= 2) {
					messageResId = R.string.alert_message_unhide_images;
				} else {
					messageResId = R.string.alert_message_unhide_image;
				}
			}
			message = getString(messageResId);
		} else {
			int messageResId;
			if (forDelete) {
				if (adapter.getSelectedPaths().size() >= 2) {
					messageResId = R.string.alert_message_delete_videos;
				} else {
					messageResId = R.string.alert_message_delete_video;
				}
			} else {
				if (adapter.getSelectedPaths().size() >= 2) {
					messageResId = R.string.alert_message_unhide_videos;
				} else {
					messageResId = R.string.alert_message_unhide_video;
				}
			}
			message = getString(messageResId);
		}

		// HideMediaRunnable carries the same forDelete flag and is handed to the alert as its
		// action. The dialog is shown through the host's PasswordGuardActivity.
		Dialog dialog = AlertDialogs.createAlert(getActivity(), message, new HideMediaRunnable(this, forDelete), null);
		((PasswordGuardActivity)getActivity()).showDialog(dialog);
	}

	final void updateActionButtons() {
		// With nothing selected, both buttons get disabled icons and translucent text. The click
		// listeners also ignore taps in that state.
		if(0 == getSelectedCount() ) {
			leftIconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.files_btn_delete_disable));
			leftTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
			rightIconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.files_btn_unhide_disable));
			rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
		} else {
			leftIconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.action_delete_green));
			leftTextView.setTextColor(getResources().getColor(android.R.color.black));
			rightIconView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.files_btn_unhide));
			rightTextView.setTextColor(getResources().getColor(android.R.color.black));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadMedia();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != loadingDialog) {
			loadingDialog.dismiss();
		}
		if(null != hidingDialog) {
			hidingDialog.dismiss();
		}
		Logger.log(TAG, "onDestroy()");
	}

	final void reloadMedia() {
		// The loading dialog appears only when the list is empty. With items already shown, the
		// reload runs without it and any old dialog is dismissed.
		if (0 == adapter.getCount()) {
			if (null == loadingDialog) {
				loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.media_lib_loading));
			} else {
				loadingDialog.show();
			}
		} else {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
		}

		new Thread(new LoadMediaRunnable(this)).start();
	}

	@Override
	public void setEditMode(boolean isEditMode) {
		// Does nothing before onCreateView. Leaving edit mode hides the bottom bar and clears the
		// selection before the adapter leaves selection mode.
		if (adapter != null) {
			if (isEditMode) {
				bottomButtons.setVisibility(View.VISIBLE);
			} else {
				bottomButtons.setVisibility(View.GONE);
				adapter.getSelectedPaths().clear();
			}

			adapter.setSelectionMode(isEditMode);
		}
	}

	@Override
	public boolean isEditable() {
		return adapter != null && adapter.getCount() != 0;
	}

	@Override
	public void clearSelection() {

	}

	/**
	 * Selects every item in the adapter, then refreshes the buttons and the activity title to
	 * match the new count.
	 */
	public void deleteSelected() {
		adapter.selectAll();
		updateActionButtons();
		((PrivacyFilesMainActivity)getActivity()).updateTitle();
	}

	public void unhideSelected() {
		adapter.deselectAll();
		updateActionButtons();
		((PrivacyFilesMainActivity)getActivity()).updateTitle();
	}

	public int getMediaCount() {
		return adapter.getTotalCount();
	}

	public int getSelectedCount() {
		return adapter.getSelectedPaths().size();
	}

	public void onAddMediaClicked(){

		// Without a camera, the add-media screen opens directly. With one, a choice dialog lets
		// the user pick the add-media screen or the camera.
		boolean hasCamera = getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
		// The video type uses the video event, choice array and listener, and any other type takes
		// the photo branch.
		if(mediaType == MediaType.VIDEO) {
			com.tormerio.app.analytics.Analytics.logEvent("Btn_Add_VideoVault_Clicked");
			if(!hasCamera) {
				startAddMediaActivity();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(R.array.add_video_choice,
						new VideoChoiceListener(this));
				builder.create().show();
			}
		} else {
			com.tormerio.app.analytics.Analytics.logEvent("Btn_Add_PhotoVault_Clicked");
			if(!hasCamera) {
				startAddMediaActivity();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(R.array.add_photo_choice,
						new PhotoChoiceListener(this));
				builder.create().show();
			}
		}
	}

}
