/*
 * Defines a closed family of Throwable types that each carry one integer code. Every subclass
 * takes an Int and passes it unchanged to the base code property, so callers can either match on
 * the concrete subclass or read code directly. Nothing here chooses a subclass for a given number;
 * whoever constructs the exception makes that mapping.
 */
package unnamed

/**
 * Sealed, so a when expression over StatusException must list all 62 StatusNNN and 30 ExtraStatusN
 * subclasses, or else add an else branch. Throwable() is called with no message or cause, so
 * getMessage is null and toString shows only the class name.
 */
sealed class StatusException(
    val code: Int
) : Throwable() {

    /**
     * value and the inherited code hold the same number, and any Int is accepted. The digits in
     * the class name are not checked, so Status100(404).code is 404.
     */
    class Status100(val value: Int) : StatusException(value)

    class Status101(val value: Int) : StatusException(value)

    class Status102(val value: Int) : StatusException(value)

    class Status103(val value: Int) : StatusException(value)

    class Status200(val value: Int) : StatusException(value)

    class Status201(val value: Int) : StatusException(value)

    class Status202(val value: Int) : StatusException(value)

    class Status203(val value: Int) : StatusException(value)

    class Status204(val value: Int) : StatusException(value)

    class Status205(val value: Int) : StatusException(value)

    class Status206(val value: Int) : StatusException(value)

    class Status207(val value: Int) : StatusException(value)

    class Status208(val value: Int) : StatusException(value)

    /**
     * Status226 directly follows Status208, and no subclass is named for any number in between.
     */
    class Status226(val value: Int) : StatusException(value)

    class Status300(val value: Int) : StatusException(value)

    class Status301(val value: Int) : StatusException(value)

    class Status302(val value: Int) : StatusException(value)

    class Status303(val value: Int) : StatusException(value)

    class Status304(val value: Int) : StatusException(value)

    class Status305(val value: Int) : StatusException(value)

    class Status306(val value: Int) : StatusException(value)

    class Status307(val value: Int) : StatusException(value)

    class Status308(val value: Int) : StatusException(value)

    /**
     * No class here overrides equals, so two instances with equal value are not equal under
     * Throwable's identity-based equals.
     */
    class Status400(val value: Int) : StatusException(value)

    class Status401(val value: Int) : StatusException(value)

    class Status402(val value: Int) : StatusException(value)

    class Status403(val value: Int) : StatusException(value)

    class Status404(val value: Int) : StatusException(value)

    class Status405(val value: Int) : StatusException(value)

    class Status406(val value: Int) : StatusException(value)

    class Status407(val value: Int) : StatusException(value)

    class Status408(val value: Int) : StatusException(value)

    class Status409(val value: Int) : StatusException(value)

    class Status410(val value: Int) : StatusException(value)

    class Status411(val value: Int) : StatusException(value)

    class Status412(val value: Int) : StatusException(value)

    class Status413(val value: Int) : StatusException(value)

    class Status414(val value: Int) : StatusException(value)

    class Status415(val value: Int) : StatusException(value)

    class Status416(val value: Int) : StatusException(value)

    class Status417(val value: Int) : StatusException(value)

    class Status418(val value: Int) : StatusException(value)

    /**
     * The names skip from 418 to 422, and later over 427, 430 and 432 to 450. Any value can still
     * be wrapped by any class.
     */
    class Status422(val value: Int) : StatusException(value)

    class Status423(val value: Int) : StatusException(value)

    class Status424(val value: Int) : StatusException(value)

    class Status425(val value: Int) : StatusException(value)

    class Status426(val value: Int) : StatusException(value)

    class Status428(val value: Int) : StatusException(value)

    class Status429(val value: Int) : StatusException(value)

    class Status431(val value: Int) : StatusException(value)

    class Status451(val value: Int) : StatusException(value)

    /**
     * No intermediate sealed parent groups the 5xx-named classes, so handling all of them means
     * testing code against a range or listing each class.
     */
    class Status500(val value: Int) : StatusException(value)

    class Status501(val value: Int) : StatusException(value)

    class Status502(val value: Int) : StatusException(value)

    class Status503(val value: Int) : StatusException(value)

    class Status504(val value: Int) : StatusException(value)

    class Status505(val value: Int) : StatusException(value)

    class Status506(val value: Int) : StatusException(value)

    class Status507(val value: Int) : StatusException(value)

    class Status508(val value: Int) : StatusException(value)

    class Status510(val value: Int) : StatusException(value)

    class Status511(val value: Int) : StatusException(value)

    /**
     * The 30 ExtraStatusN classes carry no number of their own in the name, and N is only a
     * position. For example, ExtraStatus1(7).code is 7.
     */
    class ExtraStatus1(val value: Int) : StatusException(value)

    class ExtraStatus2(val value: Int) : StatusException(value)

    class ExtraStatus3(val value: Int) : StatusException(value)

    class ExtraStatus4(val value: Int) : StatusException(value)

    class ExtraStatus5(val value: Int) : StatusException(value)

    class ExtraStatus6(val value: Int) : StatusException(value)

    class ExtraStatus7(val value: Int) : StatusException(value)

    class ExtraStatus8(val value: Int) : StatusException(value)

    class ExtraStatus9(val value: Int) : StatusException(value)

    class ExtraStatus10(val value: Int) : StatusException(value)

    class ExtraStatus11(val value: Int) : StatusException(value)

    class ExtraStatus12(val value: Int) : StatusException(value)

    class ExtraStatus13(val value: Int) : StatusException(value)

    class ExtraStatus14(val value: Int) : StatusException(value)

    class ExtraStatus15(val value: Int) : StatusException(value)

    class ExtraStatus16(val value: Int) : StatusException(value)

    class ExtraStatus17(val value: Int) : StatusException(value)

    class ExtraStatus18(val value: Int) : StatusException(value)

    class ExtraStatus19(val value: Int) : StatusException(value)

    class ExtraStatus20(val value: Int) : StatusException(value)

    class ExtraStatus21(val value: Int) : StatusException(value)

    class ExtraStatus22(val value: Int) : StatusException(value)

    class ExtraStatus23(val value: Int) : StatusException(value)

    class ExtraStatus24(val value: Int) : StatusException(value)

    class ExtraStatus25(val value: Int) : StatusException(value)

    class ExtraStatus26(val value: Int) : StatusException(value)

    class ExtraStatus27(val value: Int) : StatusException(value)

    class ExtraStatus28(val value: Int) : StatusException(value)

    class ExtraStatus29(val value: Int) : StatusException(value)

    /**
     * Last subclass. Adding another breaks exhaustiveness, so any when over StatusException
     * without else stops compiling until the new class is handled.
     */
    class ExtraStatus30(val value: Int) : StatusException(value)
}
