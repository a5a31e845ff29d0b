package com.elnetra.alertpopuplite;

import android.graphics.Bitmap;

/**
 * One row of the popup list: who, what, when, which icon (1 missed call, 2 SMS, 3 Gmail,
 * 6 WhatsApp, 7 Facebook, 8 Twitter) and the contact's photo, if any.
 */
public class ItemDetails {

	private String name;
	private String message;
	private String date;
	/**
	 * This stays 0 when the stored alert cannot be parsed; MainActivity sorts rows by this number.
	 */
	private int imageNumber;
	/**
	 * This is null for Gmail rows, which have no number, and when the contact has no photo.
	 */
	private Bitmap contactPhoto;

	public String getname() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getImageNumber() {
		return imageNumber;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}

	public Bitmap getContactPhoto() {
		return contactPhoto;
	}

	public void setContactPhoto(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}
}
