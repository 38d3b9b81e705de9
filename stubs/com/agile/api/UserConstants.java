// Stand-in for the PLM server's API.
package com.agile.api;

/** Placeholder ids. */
public interface UserConstants {
	Integer ATT_GENERAL_INFO_STATUS = 1001;
	Integer ATT_GENERAL_INFO_EMAIL = 1002;
	Integer ATT_GENERAL_INFO_USER_ID = 1003;
	Integer TABLE_USERGROUP = 1004;
	Integer ATT_USER_GROUP_GROUP_NAME = 1005;
}
