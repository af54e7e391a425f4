// Stand-in server (stubs/stubserver): the card server's HTTP calls (AppConfig.ocrApiUrl, RolodexManger):
// each user's business cards in the JSON form RolodexHelper.parseRolodexInfo reads. A saved card is
// type 2; a scanned picture (card/resolve) becomes a type 1 card under the app's id, with the picture
// as its address and no text read from it (the stand-in reads none). Pictures are served by card/getImg.
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CardHttp implements HttpStub.Area {
    /** A card; owner is its user's id. */
    static class Card {
        long owner;
        String cardId;
        int type;
        String content;
        String headAddress = "";
        String address = "";
        String addressUrl = "";
        String phoneNum = "";
        String account = "";
        String ecid = "";
        String remark = "";
        long managerPerson = 1;
        String createDate;
        String updateDate;
    }

    /** The content of a card nothing was read into: CardDetail.toJson of an empty card. */
    private static final String EMPTY_CONTENT =
            "{\"phone\":[],\"email\":[],\"company\":[],\"address\":[],\"url\":[],\"social\":[]}";

    private final HttpStub http;

    CardHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        String[] id;
        if (call.match("GET", "cardserver/card/getCard") != null) {
            List<Card> cards = new ArrayList<Card>();
            for (Card card : http.seed.cards) {
                if (card.owner == call.user().id && (!call.params.containsKey("type")
                        || String.valueOf(card.type).equals(call.params.get("type")))) {
                    cards.add(card);
                }
            }
            return call.json(cards);
        }
        if ((id = call.match("GET", "cardserver/card/getCard/*")) != null) {
            call.user();
            return call.json(card(id[0], null));
        }
        if (call.match("POST", "cardserver/card/saveCard") != null) {
            Store.User user = call.user();
            Card card;
            if (call.param("cardId").isEmpty()) {
                card = add(user, String.valueOf(http.store.nextId()), 2);
            } else {
                card = card(call.param("cardId"), user);
                card.updateDate = now();
            }
            card.content = call.param("content");
            card.headAddress = call.param("headAddress");
            return call.reply(200, card.cardId);
        }
        if (call.match("POST", "cardserver/card/uploadhead") != null) {
            call.user();
            return call.reply(200, picture(call));
        }
        if (call.match("POST", "cardserver/card/resolve") != null) {
            Store.User user = call.user();
            for (Card card : http.seed.cards) {
                if (card.cardId.equals(call.param("cardId"))) {
                    throw new HttpStub.Refused(409);
                }
            }
            Card card = add(user, call.param("cardId"), 1);
            card.content = EMPTY_CONTENT;
            card.address = picture(call);
            card.addressUrl = card.address;
            return call.reply(200, card.cardId);
        }
        if (call.match("POST", "cardserver/card/removeCard") != null) {
            http.seed.cards.remove(card(call.param("cardId"), call.user()));
            return call.reply(200, "");
        }
        if ((id = call.match("GET", "cardserver/getImg/*")) != null) {
            return FileHttp.send(call, http.blobs.get(id[0]));
        }
        return false;
    }

    private Card add(Store.User user, String cardId, int type) {
        Card card = new Card();
        card.owner = user.id;
        card.cardId = cardId;
        card.type = type;
        card.createDate = now();
        card.updateDate = card.createDate;
        http.seed.cards.add(card);
        return card;
    }

    /** The card with this id; a user (null: any, as for a card shared in a chat) may change only his own. */
    private Card card(String cardId, Store.User user) {
        for (Card card : http.seed.cards) {
            if (card.cardId.equals(cardId)) {
                if (user != null && card.owner != user.id) {
                    throw new HttpStub.Refused(403);
                }
                return card;
            }
        }
        throw new HttpStub.Refused(404);
    }

    /** Keeps the posted picture and returns its address. */
    private String picture(HttpStub.Call call) {
        HttpStub.Blob file = call.files.get("file");
        if (file == null) {
            throw new HttpStub.Refused(400);
        }
        return call.base() + "cardserver/getImg/" + http.keep(file);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
