/*
 * Kinds of logged action; the action log stores each constant by its name.
 */
package com.bravivik.client.action.type;

/**
 * What the user did; Jackson writes the constant name as the action's msgtype.
 */
public enum ActionType {
	APP_START,
	APP_QUIT,
	VIEW_CAMPAIGN_DETAILS
}
