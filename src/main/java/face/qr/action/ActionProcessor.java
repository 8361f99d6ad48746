package face.qr.action;

public interface ActionProcessor {
    public String getHost();

    public String[] getSupportedPaths();

    public void process(QRActionCodeInfo actionCodeInfo, int deviceFrom);
}
