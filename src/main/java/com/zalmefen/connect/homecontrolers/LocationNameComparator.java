/*
 * Orders location items by name through the owner's collator for locale-aware ordering; if the
 * comparison throws for any reason, it returns -1, placing a before b.
 */
package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.models.ModelLocationItem;

import java.util.Comparator;

class LocationNameComparator implements Comparator<ModelLocationItem> {
	final LocationPickerController owner;
	@Override
	public int compare(ModelLocationItem a, ModelLocationItem b) {
		try {
			return (owner.collator.compare(a.getName(), b.getName()));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return (-1);
	}

	LocationNameComparator(LocationPickerController owner) {
		this.owner = owner;
	}
}
