/*
 * Declares an empty type with no fields or methods, carrying no data.
 */
package pickerview.bigkoo.com.otoappsv.bean;

public class ProfitHalfYearBean {
}
