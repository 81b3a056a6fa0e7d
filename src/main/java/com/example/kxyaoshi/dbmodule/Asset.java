package com.example.kxyaoshi.dbmodule;

import com.example.kxyaoshi.entity.Assets;

/**
 * The asset record of entity.Assets under the name the class-type parser uses; its url element
 * is the urlhref field there. Plain bean, not a table.
 */
public class Asset extends Assets {

	public void setUrl(String url) {
		setUrlhref(url);
	}

}
