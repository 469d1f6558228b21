// Stand-in for the framework class pt.bratevex.dif.elearning.IELearning that this project calls; plain, called members only.
package pt.bratevex.dif.elearning;

/** An e-learning platform; a test or run hands one in with DIFIoCRegistry.bindImplementation. */
public interface IELearning {

	String getMoodleURL();

	String getMoodleCourseURL();
}
