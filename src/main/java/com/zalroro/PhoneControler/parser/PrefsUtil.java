/*
 * Keeps small settings in the private "config" SharedPreferences file and a short history list in
 * a preferences file named by the caller. The list is Java-serialized, Base64-encoded and stored
 * as a string under the key "list". loadList reverses this, and addToHistory loads the list, trims
 * it, appends to it and saves it back. Every method is static synchronized, so no other call on
 * this class runs between addToHistory's load and its save.
 */
package com.zalroro.PhoneControler.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalroro.PhoneControler.model.SolarData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PrefsUtil {
	/**
	 * Returns null when the key is missing or the data can't be read. An empty string decodes to
	 * zero bytes, and the ObjectInputStream constructor then throws EOFException, which is caught
	 * as an IOException.
	 */
	public static synchronized List loadList(Context cont,String fileName) {
		SharedPreferences settings = cont.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		String serializedList = settings.getString("list", "");
		byte[] data = Base64.decode(serializedList.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			List aList = (List) ois.readObject();
			ois.close();
			return aList;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		return null;
	}
	/**
	 * saveInt, saveBoolean, getInt2 and getBoolean2 all use the fixed "config" file, so the
	 * getters read back what the savers store under the same key.
	 */
	public static synchronized void saveInt(Context cont, String key, int b) {
		SharedPreferences sharedPrefs = cont.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPrefs.edit();
		e.putInt(key, b);
		e.commit();
	}

	public static synchronized void saveBoolean(Context cont, String key, boolean b) {
		SharedPreferences sharedPrefs = cont.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPrefs.edit();
		e.putBoolean(key, b);
		e.commit();
	}

	public static synchronized void addToHistory(Object object, Context cont,String fileName) {
		SharedPreferences settings = cont.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		// The object is cast to SolarData for this log line, so any other type throws
		// ClassCastException before anything is saved.
		LogUtil.logError("SpUtil", ((SolarData) object).toString());
		List list = loadList(cont,fileName);
		// A null from loadList (nothing stored or unreadable data) starts a fresh list.
		if (null == list) {
			list = new ArrayList();
		} else if (list.size() == 5) {
			// Drop the oldest entry once the list holds five
			list.remove(0);
		}
		// With [a, b, c, d, e] stored, adding f saves [b, c, d, e, f]; the test is for exactly
		// five, so a longer stored list would not be trimmed.
		list.add(object);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			edit.putString("list", new String(Base64.encode(
					baos.toByteArray(), Base64.DEFAULT)));
			// Writes to the same fileName file and "list" key that loadList reads; commit saves
			// synchronously before returning.
			edit.commit();
			oos.close();

		
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Returns defaultVal when the key has never been saved.
	 */
	public static synchronized int getInt2(Context cont, String key, int defaultVal) {
		SharedPreferences sharedPrefs = cont.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sharedPrefs.getInt(key, defaultVal);
	}

	public static synchronized boolean getBoolean2(Context cont, String key, boolean defaultVal) {
		SharedPreferences sharedPrefs = cont.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(key, defaultVal);
	}

}
