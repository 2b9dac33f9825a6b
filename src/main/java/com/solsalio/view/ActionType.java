/*
 * The four action kinds that decide how an ad's action button is styled.
 */
package com.solsalio.view;

public enum ActionType {
	OPEN, DOWNLOAD, BROWSE, PHONE
}
