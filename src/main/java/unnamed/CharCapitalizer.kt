package unnamed

object CharCapitalizer {
    @JvmStatic
    fun capitalizeChar(char: Char): String {
        val uppercase = char.uppercase()

        if (uppercase.length > 1) {
            // 'ŉ' has no title case form of its own, so it stays fully uppercased
            if (char == 'ŉ') {
                return uppercase
            }

            // When uppercasing yields several chars, keep the first capital and lowercase the
            // rest, e.g. 'ß' becomes "Ss".
            return "${uppercase[0]}${uppercase.substring(1).lowercase()}"
        } else {
            return char.titlecaseChar().toString()
        }
    }
}
