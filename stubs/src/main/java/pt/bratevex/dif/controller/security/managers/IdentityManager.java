// Stand-in for the framework's identity manager behind pt.bratevex.dif.controller.security.managers.IIdentityManager that this project calls; plain.
package pt.bratevex.dif.controller.security.managers;

public class IdentityManager implements IIdentityManager {

	private volatile boolean readOnly;

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
