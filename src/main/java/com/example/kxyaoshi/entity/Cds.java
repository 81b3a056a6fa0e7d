package com.example.kxyaoshi.entity;

/**
 * One CDN address of an asset.
 */
public class Cds {
	private String cdn;

	public void setCdn(String cdn) {
		this.cdn = cdn;
	}

}
