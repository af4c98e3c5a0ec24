/*
 * Declares two native functions that return tagging results, and loads their library first.
 */
package kr.evviren.tagging

class EvvirenTaggingLibM {
    companion object {
        private const val LIB_NAME = "TaggingAlsongM"
        /**
         * Runs at class initialization, before any external call.
         */
        init {
            System.loadLibrary(LIB_NAME)
        }
    }
    external fun EvvirenTaggingM(filepath:String?, classpath:String?): S_EVVIREN__RESULT?
    external fun EvvirenTaggingMEX(musicid:String?, classpath:String?): S_EVVIREN__RESULT_EX?
}
