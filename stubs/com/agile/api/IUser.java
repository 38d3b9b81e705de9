// Stand-in for the PLM server's API.
package com.agile.api;

public interface IUser extends INode {
	void setValue(Object attribute, Object value);

	Object getValue(Object attribute);

	ITable getTable(Object table);
}
