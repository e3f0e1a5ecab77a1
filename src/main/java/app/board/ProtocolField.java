package app.board;

/**
 * ProtocolField objects represent the meta-data for a given data field. They
 * include a field name, a field type, and finally a unique identifier for the
 * field.
 */
public final class ProtocolField {
  /**
   * The name of the field represented.
   */
  public final String name;

  /**
   * The data type of the field represented.
   */
  public final byte type;

  /**
   * The identifier for the field represented.
   */
  public final short fieldId;

  /**
   * Construct a field with the given name, type and identifier.
   * @param name the name of the field
   * @param type the data type of the field
   * @param fieldId the ID for the field
   */
  public ProtocolField(final String name, final byte type, final short fieldId) {
    this.name = name;
    this.type = type;
    this.fieldId = fieldId;
  }

  /**
   * Convenience empty constructor.
   */
  public ProtocolField() {
    this("", (byte)0, (short)0);
  }

  /**
   * Get a string representation of this object for debugging.
   */
  @Override
  public final String toString() {
    return "<TField name:'" + name + "' type:" + type + " field-id:" + fieldId + ">";
  }
}
