package app.board;

/**
 * Makes a codec that works on the given transport.
 */
public interface ProtocolFactory {
	Request getProtocol(Transport transport);
}
