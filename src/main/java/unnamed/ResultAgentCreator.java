package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultAgent;

/**
 * Parcel creator of ResultAgent: reads text, timestamp and label in the order they are written.
 */
public class ResultAgentCreator implements Parcelable.Creator<ResultAgent> {

    @Override
    public ResultAgent createFromParcel(Parcel source) {
        ResultAgent agent = new ResultAgent();
        ResultAgent.setText(agent, source.readString());
        ResultAgent.setTimestamp(agent, source.readLong());
        ResultAgent.setLabel(agent, source.readString());
        return agent;
    }

    @Override
    public ResultAgent[] newArray(int size) {
        return new ResultAgent[size];
    }
}
