// Stand-in for the PLM server's API.
package com.agile.px;

import com.agile.api.INode;

public interface IObjectEventInfo extends IEventInfo {
	INode getDataObject();
}
