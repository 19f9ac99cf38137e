import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

import compat.Connector;

// The payment message: the billing channel answers unpaid unless a test lets it deliver.
public class SmsSenderTest {
    @After
    public void refuseAgain() {
        // The switch is static, so it is reset after every test and each one starts from the
        // refusing default.
        Connector.setDelivering(false);
    }

    @Test
    public void refusedPaymentMessageReportsNetworkFailure() {
        assertEquals(2, SmsSender.sendSms("10658000", "order 1"));
        // A refused send must not leave the flag set.
        assertFalse(SmsSender.sending);
    }

    @Test
    public void deliveredPaymentMessageReportsSuccess() {
        Connector.setDelivering(true);
        assertEquals(0, SmsSender.sendSms("10658000", "order 1"));
    }
}
