/*
 * An Attachment whose stored value, in string form, serves as its URL; getUrl and toString are
 * both kept out of Jackson's output.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.Attachment;

public class YoutubeVideo extends Attachment {

	@JsonIgnore
	private static final long serialVersionUID = -4527319050958127169L;

	@JsonIgnore
	public String getUrl() {
		return this.getValue().toString();
	}
	@JsonIgnore
	@Override
	public String toString() {
		return String.format("YoutubeVideo(value=%s)", this.getValue());
	}

}
