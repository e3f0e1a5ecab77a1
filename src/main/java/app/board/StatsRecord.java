/*
 * Serializable record of a value and a count filed under lists of keys and labels; toString prints
 * every field in bracketed sections.
 */
package app.board;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class StatsRecord
implements Serializable
{
String timeStamp = null;
long value = 0L;
long count = 0L;
List<String> keys = new ArrayList<>();
List<String> labels = new ArrayList<>();
long startTimeStamp = 0L;

public final String toString()
{
StringBuffer localStringBuffer = new StringBuffer();
// The printed labels differ from the field names: timeStamp appears as totalTimeStamp and
// startTimeStamp as timeWindowNum.
localStringBuffer.append("[key: ").append(this.keys).append("] ").append("[label: ").append(this.labels).append("]").append("[ totalTimeStamp").append(this.timeStamp).append("]").append("[ value").append(this.value).append("]").append("[ count").append(this.count).append("]").append("[ timeWindowNum").append(this.startTimeStamp).append("]");
return localStringBuffer.toString();
}
}
