/*
 * Adds a "pack" field to both JSON forms by resetting the base class buffer, appending the package
 * name, then letting ParamBuilder finish the output.
 */
package unnamed;

public class PackParamBuilder extends ParamBuilder {

	private String packName = "";

	public void setPackName(String packName) {
		this.packName = packName;
	}

	@Override
	public String toJsonPlain() {

		plainBuffer = new StringBuilder("");

		appendPlain("pack", packName);

		return super.toJsonPlain();

	}

	@Override
	public String toJsonEncoded() {

		encodedBuffer = new StringBuilder("");

		appendEncoded("pack", packName);

		return super.toJsonEncoded();
	}

}
