package in.tml.and.follocelebs.interfaces;

/**
 * Defines the job which your activity want to preform in background and post job implementation
 */
public interface JobInf {
	/* pre job to do before the job in background thread*/
	public void PreJob();
	/* job running in background*/
	public void DoJob();
	/* post job to do after the job in background thread*/
	public void PostJob();
}
