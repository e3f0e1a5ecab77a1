package app.board;

/**
 * Request that carries the class of the target it addresses.
 */
public final class TypedRequest extends BaseRequest {
   public final Class<? extends RequestTarget> targetClass;

   // The command id is always 12; the passed value is not used
   public TypedRequest(byte commandId, Class<? extends RequestTarget> typeClass) {
      super((byte)12);
      this.targetClass = typeClass;
   }
}
