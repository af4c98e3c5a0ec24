/*
 * Holds the four join-term consent flags and whether all of them are accepted.
 */
package unnamed

data class JoinTerms(
    val age: Boolean,
    val document: Boolean,
    val collect: Boolean,
    val marketing: Boolean,
) {
    val allTermsAccepted: Boolean
        get() = listOf(age, document, collect, marketing). all { it == true }

    companion object {
        /**
         * Only collect starts true, so the default has allTermsAccepted equal to false.
         */
        fun createDefault(): JoinTerms = JoinTerms(
            age = false,
            document = false,
            collect = true,
            marketing = false,
        )
    }
}
