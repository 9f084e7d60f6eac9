package app.foregroundtask;

public abstract class ValueExpression {
  public abstract Object evaluate();

  public abstract ValueExpression withTransform(String str, functions.SingleArgFunction transform);

  public static String describeValue(Object obj, String str) {
    checks.Checks.checkParameter(obj, "value");
    // For example, (5, "count") gives "count value: 5". A null value is rejected.
    return str + " value: " + obj;
  }
}
