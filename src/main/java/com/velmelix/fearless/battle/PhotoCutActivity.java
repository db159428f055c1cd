/*
 * Lets the user take a photo with the camera or pick one from the gallery, then sends it to an
 * external square-crop activity and closes. The caller supplies everything through Intent extras:
 * the save folder, the crop size, a caller label and the source type. onCreate builds the two file
 * Uris and starts either capture or pick. onActivityResult then routes by request code: capture or
 * pick leads to crop, and crop leads to finish. The Uris built in onCreate are the shared state
 * that the later crop steps read.
 */
package com.velmelix.fearless.battle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoCutActivity extends Activity {

	public static final int ACTION_NONE = 0;
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int ACTION_CAPTURE = 1;
	public static final int ACTION_PICK = 2;
	public static final int ACTION_CROP = 3;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Fixed names, so every run uses the same two paths inside the save folder.
	 */
	public static final String FILE_NAME_CAPTURE = "Cut_Capture.jpg";
	public static final String FILE_NAME_CROP = "Cut_Crop.jpg";

	Uri imageUri_Capture = null;
	Uri imageUri_Crop = null;

	String m_strUnity3DObjName = "";
	String m_strParam_Caller = "";
	String m_strParam_BaseType = "";
	String m_strParam_SavePath = "";
	String m_strParam_SizeX = "";
	String m_strParam_SizeY = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.d("onCreate", "onCreate 01");
		super.onCreate(savedInstanceState);
		Log.d("onCreate", "onCreate 02");

		// Precondition: every extra is expected to be set, since later steps call equals and
		// parseInt on these values.
		m_strUnity3DObjName = getIntent().getStringExtra("strUnity3DObjName");
		m_strParam_Caller = getIntent().getStringExtra("strParam_Caller");
		m_strParam_BaseType = getIntent().getStringExtra("strParam_BaseType");
		m_strParam_SavePath = getIntent().getStringExtra("strParam_SavePath");
		m_strParam_SizeX = getIntent().getStringExtra("strParam_SizeX");
		m_strParam_SizeY = getIntent().getStringExtra("strParam_SizeY");

		Log.d("m_strUnity3DObjName", m_strUnity3DObjName);
		Log.d("m_strParam_Caller", m_strParam_Caller);
		Log.d("m_strParam_BaseType", m_strParam_BaseType);
		Log.d("m_strParam_SavePath", m_strParam_SavePath);
		Log.d("m_strParam_SizeX", m_strParam_SizeX);
		Log.d("m_strParam_SizeY", m_strParam_SizeY);

		// The camera and the cropper are other apps, so the photo goes to them as a content Uri
		imageUri_Capture = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(m_strParam_SavePath + "/" + FILE_NAME_CAPTURE));
		// Built with the same folder as the capture file, for example "/x" gives
		// "/x/Cut_Crop.jpg".
		imageUri_Crop = Uri.fromFile(new File(m_strParam_SavePath + "/" + FILE_NAME_CROP));

		// "OpenCamera" takes a photo; any other type picks one from the gallery. A recreated
		// activity finds the camera or gallery that it opened still open.
		if (savedInstanceState != null) return;
		if (m_strParam_BaseType.equals("OpenCamera"))
		{
			// Capture
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Capture);
			startActivityForResult(intent, ACTION_CAPTURE);
		}
		else
		{
			// Pick
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, ACTION_PICK);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent i) {

		// A cancel at any step (camera, gallery or crop) finishes without cropping.
		if (resultCode == RESULT_CANCELED) {
			super.finish();
			return;
		}

		// This branch runs before the null check below, because with EXTRA_OUTPUT the photo is in
		// the capture file and the returned Intent may carry nothing.
		if (requestCode == ACTION_CAPTURE)
		{
			Log.d("onActivityResult", "ACTION_CAPTURE");
			startPhotoZoom_CAPTURE();
		}

		if (i == null) return;

		if (requestCode == ACTION_PICK)
		{
			Log.d("onActivityResult", "ACTION_PICK");
			// The gallery returns the chosen image's Uri as the result data, so that Uri, not a
			// saved file, is what gets cropped.
			startPhotoZoom_PICK(i.getData());
		}

		if (requestCode == ACTION_CROP)
		{
			Log.d("onActivityResult", "ACTION_CROP");
			// Builds "caller|" and logs it with the crop file name, for example caller "Avatar"
			// gives "Avatar|Cut_Crop.jpg"; nothing else is done with it here.
			String strInfoMessage = "";
			strInfoMessage += m_strParam_Caller;
			strInfoMessage += "|";
			Log.d("ReadyFinish", strInfoMessage + FILE_NAME_CROP);
			super.finish();
		}
		super.onActivityResult(requestCode, resultCode, i);
	}

	public void startPhotoZoom_CAPTURE() {
		Log.d("PhotoCutActivity", "startPhotoZoom_CAPTURE");
		// Crop
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri_Capture, IMAGE_UNSPECIFIED);// captured photo uri
		// The capture Uri comes from the FileProvider, so the crop app needs this grant to read
		// it.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);// X cutting proportion
		intent.putExtra("aspectY", 1);// Y cutting proportion
		// parseInt throws NumberFormatException on a non-numeric size; "256" with aspect 1:1 asks
		// for a 256x256 result.
		intent.putExtra("outputX", Integer.parseInt(m_strParam_SizeX));// X cutting size
		intent.putExtra("outputY", Integer.parseInt(m_strParam_SizeY));// Y cutting size
		// false means the cropped image goes to the EXTRA_OUTPUT file rather than back as a bitmap
		// in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Crop);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, ACTION_CROP);
	}

	/**
	 * Same crop request as the capture path, except the source is the gallery Uri and no read
	 * grant is added.
	 */
	public void startPhotoZoom_PICK(Uri uri) {
		Log.d("PhotoCutActivity", "startPhotoZoom_PICK");
		// Crop
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);// picked photo uri
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);// X cutting proportion
		intent.putExtra("aspectY", 1);// Y cutting proportion
		intent.putExtra("outputX", Integer.parseInt(m_strParam_SizeX));// X cutting size
		intent.putExtra("outputY", Integer.parseInt(m_strParam_SizeY));// Y cutting size
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Crop);
		
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, ACTION_CROP);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		// Repeat count 0 limits this to the first press of a held key; the event still passes on
		// to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
			super.finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onDestroy()
	{
		// This and the remaining lifecycle overrides only log the callback and defer to the base
		// class.
		Log.d("PhotoCutActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d("PhotoCutActivity", "onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d("PhotoCutActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d("PhotoCutActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.d("PhotoCutActivity", "onRestart");
		super.onRestart();
	}
}
