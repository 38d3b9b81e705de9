// Stand-in for the PLM server's API.
package com.agile.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user held by the server: attribute values in a map, the rows created in each table in a list. */
public class InMemoryUser implements IUser {
	public final Map<Object, Object> values = new HashMap<>();
	public final Map<Object, List<Object>> tables = new HashMap<>();

	public void setValue(Object attribute, Object value) {
		values.put(attribute, value);
	}

	public Object getValue(Object attribute) {
		return values.get(attribute);
	}

	public ITable getTable(Object table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>())::add;
	}
}
