// Stand-in for Parse's save callback.
package com.parse;

public abstract class SaveCallback {

	public abstract void done(ParseException e);
}
