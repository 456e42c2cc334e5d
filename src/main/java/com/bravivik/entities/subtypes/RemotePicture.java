/*
 * A picture attachment identified by the url entry of its value map.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bravivik.util.DigestUtils;

import java.security.NoSuchAlgorithmException;

@JsonIgnoreProperties({
	"id",
	"lang",
	"revision"	
})
public class RemotePicture extends Picture {

	@JsonIgnore
	private static final long serialVersionUID = 11201089960733480L;

	@JsonIgnore
	private String sourceHash;

	@Override
	@JsonIgnore
	public String getSourceHash() {
		if (sourceHash != null) {
			return sourceHash;
		}

		try {
			sourceHash = DigestUtils.sha512Hex(new String[] { "RemotePicture", getUrl() });
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sourceHash;
	}

	@JsonIgnore
	public String getUrl() {		
		return getValue().get("url").toString();
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("RemotePicture(url=%s)", getUrl());
	}

}
