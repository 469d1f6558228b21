// Stand-in for the framework class pt.bratevex.dif.dem.managers.IDEMManager that this project calls; plain, called members only.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.interfaces.IStage;

/** The framework's stages and applications: one object per id, created on first ask. */
public interface IDEMManager {

	IStage getStage(String stageID);

	IApplication getApplication(String applicationID);
}
