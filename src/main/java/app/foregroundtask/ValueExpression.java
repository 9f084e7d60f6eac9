/*
 * Abstract value with evaluation and transform hooks; describeValue(3, "count") yields "count
 * value: 3".
 */
package app.foregroundtask;

public abstract class ValueExpression {
  public abstract Object evaluate();

  public abstract ValueExpression withTransform(String str, functions.SingleArgFunction transform);

  public static String describeValue(Object value, String name) {
    checks.Checks.checkParameter(value, "value");
    return name + " value: " + value;
  }
}
