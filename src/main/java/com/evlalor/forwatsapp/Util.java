/*
 * Static helpers that build resource URIs, open the store page or a share chooser, and save
 * favorite ids as raw ints in a private file. The favorites methods use the static mContext, so
 * initialize must be called before them.
 */
package com.evlalor.forwatsapp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Util {
	private static final String FAVORITE_FILE_NAME = "favorites";

	public static Context mContext;

	public static void initialize(Context context) {
		mContext = context;
	}

	public static Uri getUriOfDrawable(Context inContext, int drawableId) {
		Resources res = inContext.getResources();
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(drawableId) + '/' + res.getResourceTypeName(drawableId) + '/' + res.getResourceEntryName(drawableId));
		return uri;
	}

	public static boolean shouldLock(String recipient) {
		// Calling equals on the literal makes a null recipient return false instead of throwing.
		return "com.whatsapp".equals(recipient);
	}

	public static void rate(Context context) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(Constant.APP_URL_PREFIX + context.getPackageName()));
			// Any failure, such as no app able to open the link, is swallowed, so the call simply
			// does nothing.
			context.startActivity(marketIntent);
		} catch (Exception e) {
		}
	}

	public static void share(Context context) {
		try {
			// Create the text message with a string
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String share = context.getString(R.string.share_subject);
			String uri = Constant.APP_URL_PREFIX + context.getPackageName();
			sendIntent.putExtra(Intent.EXTRA_TEXT, share + " " + uri);
			context.startActivity(Intent.createChooser(sendIntent, "Share"));
		} catch (Exception e) {
		}
	}

	public static ArrayList<Integer> readFavorites() {
		ArrayList<Integer> favorites = new ArrayList<Integer>();
		try {
			FileInputStream fis = mContext.openFileInput(FAVORITE_FILE_NAME);
			DataInputStream dis = new DataInputStream(fis);
			try {
				// read ints until the end of the file
				while (true) {
					// Each readInt takes 4 bytes; at the end of the file it throws, which ends the
					// loop and closes both streams, and a leftover fragment shorter than 4 bytes
					// is dropped.
					favorites.add(dis.readInt());
				}
			} catch (Exception e) {
				dis.close();
				fis.close();
			}
		} catch (Exception e) {
		}
		// A missing file or a null mContext lands in the outer catch and yields an empty list.
		return favorites;
	}

	public static void writeFavorites(ArrayList<Integer> favorites) {
		try {
			// MODE_PRIVATE replaces any existing file, so three favorites leave exactly 12 bytes.
			FileOutputStream fos = mContext.openFileOutput(FAVORITE_FILE_NAME,
					Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			try {
				for (Integer imageId : favorites) {
					dos.writeInt(imageId);
				}
			} finally {
				dos.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
