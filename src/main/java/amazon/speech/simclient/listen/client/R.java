package amazon.speech.simclient.listen.client;

final public class R {
    private R() {

    }
}
