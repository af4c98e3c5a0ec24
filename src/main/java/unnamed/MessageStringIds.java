package unnamed;

import com.dorvira.altoolslogin.R;

/**
 * String resources of the altools login module.
 */
public abstract class MessageStringIds {
    public static final int devBaseUrl = R.string.altools_dev_base_url;
    public static final int stageBaseUrl = R.string.altools_stage_base_url;
    public static final int qaBaseUrl = R.string.altools_qa_base_url;
    public static final int storeBaseUrl = R.string.altools_store_base_url;
    public static final int iamportBaseUrl = R.string.altools_iamport_base_url;
}
