/*
 * The stand-in server's address book calls (mail API host, /contacts...): one address book per user. Every change
 * (add, update, remove) takes the next sequence id; the snapshot gives the whole book with the current sequence id,
 * qsync gives each contact changed after a sequence id once, in its latest state.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContactsCalls {
    static final class Book {
        long seq;
        long nextId = 1;
        final Map<String, JsonObject> contacts = new LinkedHashMap<>();
        final Map<String, Long> created = new HashMap<>(); // id -> seq of its add
        final Map<String, Long> changed = new HashMap<>(); // id -> seq of its last change, removed ones too
    }

    private final StubServer server;
    private final Map<String, Book> books = new HashMap<>(); // by lower-case e-mail

    ContactsCalls(StubServer server) {
        this.server = server;
        server.route("GET", "/contacts/v2/sync/snapshot", c -> {
            Book book = book(c.user().email);
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            book.contacts.values().forEach(list::add);
            answer.add("contacts", list);
            answer.add("groups", new JsonArray());
            answer.addProperty("seqId", book.seq);
            server.json(c, 200, answer);
        });
        server.route("GET", "/contacts/v2/sync/qsync", c -> {
            Book book = book(c.user().email);
            long start = Long.parseLong(c.param("startSeqId"));
            List<Map.Entry<String, Long>> after = new ArrayList<>();
            book.changed.entrySet().stream().filter(e -> e.getValue() > start).forEach(after::add);
            after.sort(Map.Entry.comparingByValue(Comparator.naturalOrder()));
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, Long> e : after) {
                JsonObject change = new JsonObject();
                JsonObject contact = book.contacts.get(e.getKey());
                change.addProperty("operation", contact == null ? "Remove" : book.created.get(e.getKey()) > start ? "Add" : "Update");
                if (contact != null) change.add("contact", contact);
                change.addProperty("contactId", e.getKey());
                change.addProperty("recordId", e.getKey());
                change.addProperty("seq", e.getValue());
                answer.add(change);
            }
            server.json(c, 200, answer);
        });
        server.route("POST", "/contacts", c -> server.json(c, 200, put(book(c.user().email), null, c.json())));
        server.route("PUT", "/contacts/([^/]+)", c -> {
            Book book = book(c.user().email);
            if (!book.contacts.containsKey(c.group(1))) throw new StubServer.Fail(404, "not_found");
            server.json(c, 200, put(book, c.group(1), c.json()));
        });
        server.route("DELETE", "/contacts/([^/]+)", c -> {
            Book book = book(c.user().email);
            if (!book.contacts.containsKey(c.group(1))) throw new StubServer.Fail(404, "not_found");
            server.json(c, 200, remove(book, c.group(1)));
        });
        server.route("DELETE", "/contacts/sync/reset", c -> {
            Book book = book(c.user().email);
            if (!"all".equals(c.param("really"))) throw new StubServer.Fail(400, "really_required");
            new ArrayList<>(book.contacts.keySet()).forEach(id -> remove(book, id));
            server.json(c, 200, new JsonObject());
        });
    }

    private Book book(String email) {
        return books.computeIfAbsent(email.toLowerCase(), e -> new Book());
    }

    /** Stores a contact (a new one when id is null) and answers {id, seqId}. */
    private static JsonObject put(Book book, String id, JsonObject contact) {
        if (id == null) {
            id = "c" + book.nextId++;
            book.created.put(id, book.seq + 1);
        }
        contact.addProperty("id", id);
        book.contacts.put(id, contact);
        book.changed.put(id, ++book.seq);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("seqId", book.seq);
        return answer;
    }

    private static JsonObject remove(Book book, String id) {
        book.contacts.remove(id);
        book.changed.put(id, ++book.seq);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("seqId", book.seq);
        return answer;
    }

    // ---- for tests ----

    /** Adds a contact with a name and an e-mail address to the user's address book; returns its id. */
    public String add(String email, String name, String address) {
        synchronized (server) {
            JsonObject contact = new JsonObject();
            contact.addProperty("displayName", name);
            JsonArray emails = new JsonArray();
            JsonObject mail = new JsonObject();
            mail.addProperty("address", address);
            mail.addProperty("typeCode", 1);
            emails.add(mail);
            contact.add("emails", emails);
            return put(book(email), null, contact).get("id").getAsString();
        }
    }

    /** Renames a contact as another client of the address book would. */
    public void rename(String email, String id, String name) {
        synchronized (server) {
            JsonObject contact = book(email).contacts.get(id).deepCopy();
            contact.addProperty("displayName", name);
            contact.remove("structuredName");
            contact.remove("syncTag");
            put(book(email), id, contact);
        }
    }

    /** Gives a contact a photo as another client of the address book would (Base64, as the contacts carry it inline). */
    public void photo(String email, String id, byte[] photo) {
        synchronized (server) {
            JsonObject contact = book(email).contacts.get(id).deepCopy();
            contact.addProperty("photo", Base64.getEncoder().encodeToString(photo));
            put(book(email), id, contact);
        }
    }

    public void remove(String email, String id) {
        synchronized (server) {
            remove(book(email), id);
        }
    }

    /** The user's contacts by id. */
    public Map<String, JsonObject> list(String email) {
        synchronized (server) {
            Map<String, JsonObject> copy = new LinkedHashMap<>();
            book(email).contacts.forEach((id, contact) -> copy.put(id, contact.deepCopy()));
            return copy;
        }
    }
}
