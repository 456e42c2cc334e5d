/*
 * Base for picture attachments; each subclass must supply a source hash derived from its own
 * source.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.Attachment;

public abstract class Picture extends Attachment {

	@JsonIgnore
	private static final long serialVersionUID = -9136588103410962291L;

	@JsonIgnore
	public abstract String getSourceHash();

}
