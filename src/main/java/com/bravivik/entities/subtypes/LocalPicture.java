/*
 * A picture attachment identified by the name entry of its value map.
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
public class LocalPicture extends Picture {

	@JsonIgnore
	private static final long serialVersionUID = -2246301161241046184L;

	@JsonIgnore
	private String sourceHash;

	@JsonIgnore
	public String getName() {
		return getValue().get("name").toString();
	}

	@Override
	@JsonIgnore
	public String getSourceHash() {
		if (sourceHash != null) {
			return sourceHash;
		}

		try {
			sourceHash = DigestUtils.sha512Hex(new String[] { "LocalPicture", getName() });
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sourceHash;
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("LocalPicture(name=%s)", getName());
	}

}
